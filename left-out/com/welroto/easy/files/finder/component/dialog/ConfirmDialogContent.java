package com.welroto.easy.files.finder.component.dialog;

import functions.Action;
import functions.Callback2;

import handlers.LogManager;

import androidx.compose.runtime.e0_2;
import androidx.compose.runtime.j_2;
import androidx.compose.runtime.k_2;
import androidx.compose.runtime.o_2;

import app.serialization.DeferredAction;

import kotlin.w_2;

/**
 * Dialog button content whose dismiss action stays the same object across recompositions until the
 * action or the state changes.
 */
public final class ConfirmDialogContent implements Callback2 {
    public final DeferredAction dismissAction;
    public final e0_2 dialogState;

    public ConfirmDialogContent(DeferredAction dismissAction, e0_2 dialogState) {
        this.dismissAction = dismissAction;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        k_2 composer = (k_2) object;

        // The body is skipped when the flag bits equal 2 and the composer reports that it can
        // skip.
        if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
            ((o_2) composer).L();
        } else {
            o_2 composerImpl = (o_2) composer;
            composerImpl.R(223531974);
            DeferredAction action = dismissAction;
            boolean changedAction = composerImpl.f(action);
            e0_2 state = dialogState;
            boolean changed = changedAction | composerImpl.f(state);
            Object newValue = composerImpl.H();
            // A new LogManager is built only when the action or the state changed or nothing is
            // cached yet. Otherwise the cached instance is reused.
            if (changed || newValue == j_2.a) {
                newValue = new LogManager(action, 1, state);
                composerImpl.b0(newValue);
            }
            Action dismiss = (Action) newValue;
            composerImpl.p(false);

            // The button takes dismiss as its action and titleComposable as its content.
            androidx.compose.material3.e_2.l(dismiss, null, false, null, null, null, null, null, null,
                    DialogComposables.titleComposable, composerImpl, 805306368, 510);
        }
        return w_2.a;
    }
}
