/*
 * Handles a tap on one file. When selectedItems is not empty, fileModel goes to
 * onSelectedCallback, and when it is empty, fileModel goes to onUnselectedCallback. Every kind
 * runs the same branch.
 */
package com.welroto.easy.files.finder.component.main;

import androidx.compose.ui.geometry.Offset;
import com.welroto.easy.files.finder.model.FileModel;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;






public final class FileClickCallbacks implements Function1<Object, Unit> {
    public final int kind;
    /**
     * Only the reference is kept, so isEmpty is read at tap time. Items added to this same list
     * after construction send later taps to onSelectedCallback.
     */
    public final List selectedItems;
    public final Function1 onSelectedCallback;
    public final FileModel fileModel;
    public final Function1 onUnselectedCallback;

    public FileClickCallbacks(List selectedItems, Function1 onSelectedCallback, FileModel fileModel, Function1 onUnselectedCallback, int kind) {
        this.kind = kind;
        this.selectedItems = selectedItems;
        this.onSelectedCallback = onSelectedCallback;
        this.fileModel = fileModel;
        this.onUnselectedCallback = onUnselectedCallback;
    }

    @Override
    public final Unit invoke(Object object) {
        boolean empty;

        // The argument must be the tap's Offset, or the cast throws ClassCastException.
        Offset offset = (Offset) object;
        // kind picks among four identical branches, so any value, including ones outside 0 to 2,
        // behaves the same.
        switch (this.kind) {
            case 0:
                // With two files selected, the tap reaches onSelectedCallback; with none selected,
                // it reaches onUnselectedCallback.
                empty = selectedItems.isEmpty();

                if (!empty) {
                    onSelectedCallback.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return Unit.INSTANCE;
            case 1:
                empty = selectedItems.isEmpty();

                if (!empty) {
                    onSelectedCallback.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return Unit.INSTANCE;
            case 2:
                empty = selectedItems.isEmpty();

                if (!empty) {
                    onSelectedCallback.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return Unit.INSTANCE;
            default:
                empty = selectedItems.isEmpty();

                if (!empty) {
                    onSelectedCallback.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return Unit.INSTANCE;
        }
    }
}
