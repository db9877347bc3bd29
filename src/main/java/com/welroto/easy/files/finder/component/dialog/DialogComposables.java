package com.welroto.easy.files.finder.component.dialog;

/**
 * Created once at class load: the permission dialog's allow and cancel button labels, its title and
 * its message.
 */
public abstract class DialogComposables {

    public static final androidx.compose.runtime.internal.ComposableLambda allowButtonLabel;
    public static final androidx.compose.runtime.internal.ComposableLambda cancelButtonLabel;
    public static final androidx.compose.runtime.internal.ComposableLambda permissionTitle;
    public static final androidx.compose.runtime.internal.ComposableLambda permissionMessage;

    static {
        final Object allowButtonContent = DialogButtonContentKt.getAllowButton();
        // The built button labels are composable lambdas already (-104951832 and 1994786598 were
        // their keys here): a second wrapper would hide their RowScope argument from the runtime.
        allowButtonLabel = (androidx.compose.runtime.internal.ComposableLambda) allowButtonContent;

        final Object cancelButtonContent = DialogButtonContentKt.getCancelButton();
        cancelButtonLabel = (androidx.compose.runtime.internal.ComposableLambda) cancelButtonContent;

        final Object permissionTitleContent = MovingDialogContentKt.getPermissionTitle();
        permissionTitle = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-2099866431, false, permissionTitleContent);

        final Object permissionMessageContent = MovingDialogContentKt.getPermissionMessage();
        permissionMessage = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1049997216, false, permissionMessageContent);
    }
}
