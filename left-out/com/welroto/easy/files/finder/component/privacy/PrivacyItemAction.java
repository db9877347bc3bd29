package com.welroto.easy.files.finder.component.privacy;

import com.welroto.easy.files.finder.model.PrivacyModel;

import kotlin.w_2;

/**
 * Takes a params.KeyParam argument but always forwards the stored model, not the key's value, to
 * callback. Kind does not alter this.
 */
public final class PrivacyItemAction implements functions.ComposableFunction1 {
    public final int kind;
    public final functions.ComposableFunction1 callback;
    public final PrivacyModel model;

    public PrivacyItemAction(functions.ComposableFunction1 composableFunction1, PrivacyModel privacyModel, int i) {
        this.kind = i;
        this.callback = composableFunction1;
        this.model = privacyModel;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0: {
                // p0 must be a params.KeyParam. Another type throws ClassCastException, and null
                // throws NullPointerException when value is read, before callback runs.
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                this.callback.invoke(this.model);
                return w_2.a;
            }
            case 1: {
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                this.callback.invoke(this.model);
                return w_2.a;
            }
            case 2: {
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                this.callback.invoke(this.model);
                return w_2.a;
            }
            default: {
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                this.callback.invoke(this.model);
                return w_2.a;
            }
        }
    }
}
