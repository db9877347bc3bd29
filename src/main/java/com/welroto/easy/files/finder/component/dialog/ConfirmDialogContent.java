/*
 * Composes a dialog's confirm button. It remembers a PermissionAllowClick built from
 * dismissAction, the code 1 and dialogState, and passes it as the click handler of a TextButton
 * labelled by DialogComposables.allowButtonLabel.
 */
package com.welroto.easy.files.finder.component.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import handlers.PermissionAllowClick;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.serialization.DeferredAction;

import kotlin.Unit;

public final class ConfirmDialogContent implements Function2<Object, Object, Object> {
    public final DeferredAction dismissAction;
    public final MutableState<Boolean> dialogState;

    public ConfirmDialogContent(DeferredAction dismissAction, MutableState<Boolean> dialogState) {
        this.dismissAction = dismissAction;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;

        // When the flags masked with 11 equal 2 (for example 2 or 6) and the composer reports
        // skipping, the whole body is skipped.
        if ((((Number) object2).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Composer composerImpl = composer;
            // This group must be closed by the endReplaceGroup call below before the button is
            // emitted, so the composer's groups stay balanced.
            composerImpl.startReplaceGroup(223531974);
            DeferredAction action = dismissAction;
            boolean changedAction = composerImpl.changed(action);
            MutableState<Boolean> state = dialogState;
            // The non-short-circuit | makes both changed() calls run on every pass, so the
            // composer sees the same sequence of calls each time.
            boolean changed = changedAction | composerImpl.changed(state);
            Object newValue = composerImpl.rememberedValue();
            // A new PermissionAllowClick is built only when the action or the state changed or
            // nothing is cached yet. Otherwise the cached instance is reused.
            if (changed || newValue == Composer.Companion.getEmpty()) {
                newValue = new PermissionAllowClick(action, 1, state);
                composerImpl.updateRememberedValue(newValue);
            }
            Function0<Unit> dismiss = (Function0<Unit>) newValue;
            composerImpl.endReplaceGroup();

            ButtonKt.TextButton(dismiss, null, false, null, null, null, null, null, null,
                    (Function3) DialogComposables.allowButtonLabel, composerImpl, 805306368, 510);
        }
        return Unit.INSTANCE;
    }
}
