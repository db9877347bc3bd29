/*
 * Handles a long press on one file by passing the stored fileModel to callback and returning
 * Unit.INSTANCE. Neither the press position nor kind changes what happens.
 */
package com.welroto.easy.files.finder.component.main;

import androidx.compose.ui.geometry.Offset;
import com.welroto.easy.files.finder.model.FileModel;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;





public final class FileLongClickCallback implements Function1<Object, Unit> {
    public final int kind;
    public final Function1 callback;
    public final FileModel fileModel;

    public FileLongClickCallback(Function1 callback, FileModel fileModel, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.fileModel = fileModel;
    }

    @Override
    public final Unit invoke(Object object) {
        // The argument must be the tap's Offset, or the cast throws ClassCastException.
        Offset offset = (Offset) object;

        // All four branches, including the default for kind values outside 0 to 2, make the same
        // call, so any kind works.
        switch (this.kind) {
            case 0:
                callback.invoke(fileModel);
                return Unit.INSTANCE;
            case 1:
                callback.invoke(fileModel);
                return Unit.INSTANCE;
            case 2:
                callback.invoke(fileModel);
                return Unit.INSTANCE;
            default:
                callback.invoke(fileModel);
                return Unit.INSTANCE;
        }
    }
}
