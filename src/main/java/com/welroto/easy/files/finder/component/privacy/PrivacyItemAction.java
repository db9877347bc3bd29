package com.welroto.easy.files.finder.component.privacy;

import androidx.compose.ui.geometry.Offset;
import com.welroto.easy.files.finder.model.PrivacyModel;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;



/**
 * Takes a tap Offset argument but always forwards the stored model, not the key's value, to
 * callback. Kind does not alter this.
 */
public final class PrivacyItemAction implements Function1<Object, Unit> {
    public final int kind;
    public final Function1 callback;
    public final PrivacyModel model;

    public PrivacyItemAction(Function1 composableFunction1, PrivacyModel privacyModel, int i) {
        this.kind = i;
        this.callback = composableFunction1;
        this.model = privacyModel;
    }

    @Override
    public final Unit invoke(Object p0) {
        switch (this.kind) {
            case 0: {
                // p0 must be a tap Offset; another type throws ClassCastException before callback runs.
                Offset offset = (Offset) p0;
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            }
            case 1: {
                Offset offset = (Offset) p0;
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            }
            case 2: {
                Offset offset = (Offset) p0;
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            }
            default: {
                Offset offset = (Offset) p0;
                this.callback.invoke(this.model);
                return Unit.INSTANCE;
            }
        }
    }
}
