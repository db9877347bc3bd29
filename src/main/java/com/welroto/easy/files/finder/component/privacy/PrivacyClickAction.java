/*
 * Adapts a one-argument callback into a no-argument action by binding a PrivacyModel at
 * construction; invoking it passes that model to the callback and returns Unit.
 */
package com.welroto.easy.files.finder.component.privacy;

import androidx.compose.ui.geometry.Offset;
import com.welroto.easy.files.finder.model.PrivacyModel;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;



public final class PrivacyClickAction implements Function0<Unit> {
    public final int kind;
    public final Function1 callback;
    public final PrivacyModel model;

    public PrivacyClickAction(Function1 composableFunction1, PrivacyModel privacyModel, int i) {
        this.kind = i;
        this.callback = composableFunction1;
        this.model = privacyModel;
    }

    @Override
    public final Unit invoke() {
        // All four branches are identical, so kind, whether 0 or any other int, never changes the
        // outcome; a null callback throws NullPointerException here, and a null model is passed on
        // as is.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
        }
    }
}
