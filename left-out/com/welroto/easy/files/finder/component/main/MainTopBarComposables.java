/*
 * Builds two values once at class load from MainScreenLambda indexes 0 and 1, the More icon and
 * the lock text, each passed to the a_2 constructor with a fixed integer.
 */
package com.welroto.easy.files.finder.component.main;

public abstract class MainTopBarComposables {
    public static final androidx.compose.runtime.internal.a_2 moreComposable;
    public static final androidx.compose.runtime.internal.a_2 lockComposable;

    static {
        final MainScreenLambda moreLambda = MainScreenLambda.moreLambdaOne;
        moreComposable = new androidx.compose.runtime.internal.a_2(-136140973, moreLambda, false);

        final MainScreenLambda lockLambda = MainScreenLambda.lockLambdaOne;
        lockComposable = new androidx.compose.runtime.internal.a_2(-1449225397, lockLambda, false);
    }
}
