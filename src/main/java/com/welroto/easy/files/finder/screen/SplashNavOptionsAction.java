/*
 * Configures navigation away from the splash screen: any non-zero kind pops the back stack up to
 * the route "splash_screen", and kind 0 marks that pop inclusive so the splash entry itself is
 * removed too.
 */
package com.welroto.easy.files.finder.screen;

import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SplashNavOptionsAction implements Function1<Object, Unit> {
    public final int kind;

    public SplashNavOptionsAction(int i) {
        this.kind = i;
    }

    @Override
    public final Unit invoke(Object p0) {

        // Kind 0 expects a PopUpToBuilder, and every other kind expects a NavOptionsBuilder.
        // Passing the other type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                PopUpToBuilder popUpToBuilder = (PopUpToBuilder) p0;
                popUpToBuilder.setInclusive(true);
                return Unit.INSTANCE;
            }
            default: {
                NavOptionsBuilder navOptionsBuilder = (NavOptionsBuilder) p0;
                // A new kind-0 instance is created on every call to configure the pop; kinds 1, 5
                // or -1 all take this branch.
                navOptionsBuilder.popUpTo("splash_screen", new SplashNavOptionsAction(0));
                return Unit.INSTANCE;
            }
        }


    }
}
