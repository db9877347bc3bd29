/*
 * Builds two values once at class load from MainScreenLambda instances with index 2, which draws
 * the More icon, and index 3, which draws the lock text, each under its own fixed integer.
 */
package com.welroto.easy.files.finder.component.main;

public abstract class MainMenuComposables {
    public static final androidx.compose.runtime.internal.a_2 moreComposable;
    public static final androidx.compose.runtime.internal.a_2 lockComposable;

    static {
        final MainScreenLambda moreLambda = MainScreenLambda.moreLambdaTwo;
        moreComposable = new androidx.compose.runtime.internal.a_2(2036972307, moreLambda, false);

        final MainScreenLambda lockLambda = MainScreenLambda.lockLambdaTwo;
        lockComposable = new androidx.compose.runtime.internal.a_2(-757142773, lockLambda, false);
    }
}
