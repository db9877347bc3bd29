package com.welroto.easy.files.finder.screen;

import functions.ComposableFunction1;

import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

public final class SplashNavOptionsAction implements ComposableFunction1 {
    public final int kind;

    public SplashNavOptionsAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p0) {

        // Kind 0 expects a PopUpToBuilder, and every other kind expects a NavOptionsBuilder.
        // Passing the other type throws ClassCastException before SplashScreenKt$SplashScreen$1 is
        // reached.
        switch (this.kind) {
            case 0: {
                PopUpToBuilder popUpToBuilder = (PopUpToBuilder) p0;
                return SplashScreenKt$SplashScreen$1.popUpToInclusive(popUpToBuilder);
            }
            default: {
                NavOptionsBuilder navOptionsBuilder = (NavOptionsBuilder) p0;
                return SplashScreenKt$SplashScreen$1.popUpToSplashScreen(navOptionsBuilder);
            }
        }


    }
}
