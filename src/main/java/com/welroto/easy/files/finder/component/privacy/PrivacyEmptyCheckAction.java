/*
 * Chooses between two callbacks on each call, depending on whether a stored list currently has
 * elements, and passes a bound PrivacyModel to whichever one runs. The argument must be an Offset,
 * which is cast and then discarded, and every kind behaves the same way.
 */
package com.welroto.easy.files.finder.component.privacy;

import androidx.compose.ui.geometry.Offset;
import com.welroto.easy.files.finder.model.PrivacyModel;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;




public final class PrivacyEmptyCheckAction implements Function1<Object, Unit> {
    public final int kind;
    public final List items;
    public final Function1 ifNotEmpty;
    public final PrivacyModel model;
    public final Function1 ifEmpty;

    /**
     * Argument order is list, then the non-empty callback, the model, the empty callback and the
     * kind; swapping the two callbacks inverts the behaviour without any error.
     */
    public PrivacyEmptyCheckAction(List list, Function1 composableFunction1, PrivacyModel privacyModel, Function1 composableFunction12, int i) {
        this.kind = i;
        this.items = list;
        this.ifNotEmpty = composableFunction1;
        this.model = privacyModel;
        this.ifEmpty = composableFunction12;
    }

    @Override
    public final Unit invoke(Object p0) {
        switch (this.kind) {
            case 0: {
                // p0 must be the tap Offset; it is not passed on.
                Offset offset = (Offset) p0;
                // The stored list reference is tested at call time, not at construction, so items
                // added or removed later change the branch: an empty list sends the model to
                // ifEmpty, one element sends it to ifNotEmpty, and a null list throws
                // NullPointerException.
                if (!this.items.isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Offset offset = (Offset) p0;
                if (!this.items.isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Offset offset = (Offset) p0;
                if (!this.items.isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return Unit.INSTANCE;
            }
            default: {
                Offset offset = (Offset) p0;
                if (!this.items.isEmpty()) {
                    this.ifNotEmpty.invoke(this.model);
                } else {
                    this.ifEmpty.invoke(this.model);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
