/*
 * Builds dialogContent once at class load by passing a fixed integer,
 * MovingDialogContent.movingContent and false to the a_2 constructor.
 */
package com.welroto.easy.files.finder.component.dialog;

public abstract class DialogContentHolder {
    public static final androidx.compose.runtime.internal.a_2 dialogContent;

    static {
        final MovingDialogContent content = MovingDialogContent.movingContent;
        dialogContent = new androidx.compose.runtime.internal.a_2(1982903530, content, false);
    }
}
