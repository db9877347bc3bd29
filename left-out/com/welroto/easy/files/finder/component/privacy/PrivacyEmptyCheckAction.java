package com.welroto.easy.files.finder.component.privacy;

import com.welroto.easy.files.finder.model.PrivacyModel;

import java.util.Collection;
import java.util.List;

import kotlin.w_2;

/**
 * On each invoke, chooses between two callbacks by whether items is empty. Both callbacks receive
 * the same model, and kind does not change the choice.
 */
public final class PrivacyEmptyCheckAction implements functions.ComposableFunction1 {
    public final int kind;
    public final List items;
    public final functions.ComposableFunction1 ifNotEmpty;
    public final PrivacyModel model;
    public final functions.ComposableFunction1 ifEmpty;

    public PrivacyEmptyCheckAction(List list, functions.ComposableFunction1 composableFunction1, PrivacyModel privacyModel, functions.ComposableFunction1 composableFunction12, int i) {
        this.kind = i;
        // Only the reference is stored, so the emptiness test sees the list as it is at invoke
        // time, not at construction. A null list throws NullPointerException on invoke.
        this.items = list;
        this.ifNotEmpty = composableFunction1;
        this.model = privacyModel;
        this.ifEmpty = composableFunction12;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0: {
                // p0 must be a non-null params.KeyParam; its value is read but never passed on.
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                if (!((Collection) this.items).isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return w_2.a;
            }
            case 1: {
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                if (!((Collection) this.items).isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return w_2.a;
            }
            case 2: {
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                if (!((Collection) this.items).isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return w_2.a;
            }
            default: {
                params.KeyParam keyParam = (params.KeyParam) p0;
                long id = keyParam.value;
                if (!((Collection) this.items).isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return w_2.a;
            }
        }
    }
}
