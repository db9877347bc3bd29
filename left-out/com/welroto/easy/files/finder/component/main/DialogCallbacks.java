/*
 * Builds two values once at class load, each by passing a fixed integer, a MainScreenLambda and
 * false to the a_2 constructor: index 4 draws the More icon, index 5 the lock text.
 */
package com.welroto.easy.files.finder.component.main;

public abstract class DialogCallbacks {
    public static final androidx.compose.runtime.internal.a_2 moreComposable;
    public static final androidx.compose.runtime.internal.a_2 lockComposable;

    static {
        final MainScreenLambda moreLambda = MainScreenLambda.moreLambdaThree;
        moreComposable = new androidx.compose.runtime.internal.a_2(803772338, moreLambda, false);

        final MainScreenLambda lockLambda = MainScreenLambda.lockLambdaThree;
        lockComposable = new androidx.compose.runtime.internal.a_2(594746042, lockLambda, false);
    }
}
