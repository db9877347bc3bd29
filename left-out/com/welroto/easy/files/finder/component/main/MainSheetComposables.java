/*
 * Builds two values once at class load from MainScreenLambda indexes 6 and 7, the More icon and
 * the lock text, the latter reached through the default branch, each with a fixed integer.
 */
package com.welroto.easy.files.finder.component.main;

public abstract class MainSheetComposables {
    public static final androidx.compose.runtime.internal.a_2 moreComposable;
    public static final androidx.compose.runtime.internal.a_2 lockComposable;

    static {
        final MainScreenLambda moreLambda = MainScreenLambda.moreLambdaFour;
        moreComposable = new androidx.compose.runtime.internal.a_2(1945306035, moreLambda, false);

        final MainScreenLambda lockLambda = MainScreenLambda.lockLambdaFour;
        lockComposable = new androidx.compose.runtime.internal.a_2(-848809045, lockLambda, false);
    }
}
