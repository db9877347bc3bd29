package com.welroto.easy.files.finder.component.dialog;

/**
 * Created once at class load. titleComposable wraps allowButton and textComposable wraps
 * cancelButton; confirmComposable and dismissComposable wrap the permission title and message
 * content.
 */
public abstract class DialogComposables {

    public static final androidx.compose.runtime.internal.ComposableLambda titleComposable;
    public static final androidx.compose.runtime.internal.ComposableLambda textComposable;
    public static final androidx.compose.runtime.internal.ComposableLambda confirmComposable;
    public static final androidx.compose.runtime.internal.ComposableLambda dismissComposable;

    static {
        final Object allowButtonContent = DialogButtonContentKt.getAllowButton();
        // The built button labels are composable lambdas already (-104951832 and 1994786598 were
        // their keys here): a second wrapper would hide their RowScope argument from the runtime.
        titleComposable = (androidx.compose.runtime.internal.ComposableLambda) allowButtonContent;

        final Object cancelButtonContent = DialogButtonContentKt.getCancelButton();
        textComposable = (androidx.compose.runtime.internal.ComposableLambda) cancelButtonContent;

        final Object permissionTitleContent = MovingDialogContentKt.getPermissionTitle();
        confirmComposable = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-2099866431, false, permissionTitleContent);

        final Object permissionMessageContent = MovingDialogContentKt.getPermissionMessage();
        dismissComposable = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1049997216, false, permissionMessageContent);
    }
}
