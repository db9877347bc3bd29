package com.welroto.easy.files.finder.component.dialog;

/**
 * Created once at class load. titleComposable wraps allowButton and textComposable wraps
 * cancelButton; confirmComposable and dismissComposable wrap the permission title and message
 * content.
 */
public abstract class DialogComposables {

    public static final androidx.compose.runtime.internal.a_2 titleComposable;
    public static final androidx.compose.runtime.internal.a_2 textComposable;
    public static final androidx.compose.runtime.internal.a_2 confirmComposable;
    public static final androidx.compose.runtime.internal.a_2 dismissComposable;

    static {
        final DialogButtonContent allowButtonContent = DialogButtonContent.allowButton;
        titleComposable = new androidx.compose.runtime.internal.a_2(-104951832, allowButtonContent, false);

        final DialogButtonContent cancelButtonContent = DialogButtonContent.cancelButton;
        textComposable = new androidx.compose.runtime.internal.a_2(1994786598, cancelButtonContent, false);

        final MovingDialogContent permissionTitleContent = MovingDialogContent.permissionTitle;
        confirmComposable = new androidx.compose.runtime.internal.a_2(-2099866431, permissionTitleContent, false);

        final MovingDialogContent permissionMessageContent = MovingDialogContent.permissionMessage;
        dismissComposable = new androidx.compose.runtime.internal.a_2(-1049997216, permissionMessageContent, false);
    }
}
