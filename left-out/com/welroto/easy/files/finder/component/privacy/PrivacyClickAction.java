package com.welroto.easy.files.finder.component.privacy;

import com.welroto.easy.files.finder.model.PrivacyModel;

import kotlin.w_2;

/**
 * Calls callback with the stored model on every invoke. All kinds run the same code, so kind never
 * changes the result.
 */
public final class PrivacyClickAction implements functions.Action {
    public final int kind;
    public final functions.ComposableFunction1 callback;
    public final PrivacyModel model;

    /**
     * A null callback fails only when invoke runs, not here.
     */
    public PrivacyClickAction(functions.ComposableFunction1 composableFunction1, PrivacyModel privacyModel, int i) {
        this.kind = i;
        this.callback = composableFunction1;
        this.model = privacyModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.model);
                return w_2.a;
            case 1:
                this.callback.invoke(this.model);
                return w_2.a;
            case 2:
                this.callback.invoke(this.model);
                return w_2.a;
            default:
                this.callback.invoke(this.model);
                return w_2.a;
        }
    }
}
