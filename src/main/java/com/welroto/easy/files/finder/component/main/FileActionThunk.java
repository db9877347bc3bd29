/*
 * Defers a single call: invoking it passes the stored fileModel to callback and returns
 * Unit.INSTANCE. Every branch of the switch on kind does the same thing, so kind does not alter
 * the result.
 */
package com.welroto.easy.files.finder.component.main;

import androidx.compose.ui.geometry.Offset;
import com.welroto.easy.files.finder.model.FileModel;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;




public final class FileActionThunk implements Function0<Unit> {
    public final int kind;
    public final Function1 callback;
    public final FileModel fileModel;

    /**
     * The arguments are stored as given, so a null callback fails only when invoke runs, with a
     * NullPointerException.
     */
    public FileActionThunk(Function1 callback, FileModel fileModel, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.fileModel = fileModel;
    }

    /**
     * Exceptions thrown by callback reach the caller unchanged because nothing is caught here.
     */
    @Override
    public final Unit invoke() {
        Function1 composableFunction1;
        FileModel fileModel;
        switch (kind) {
            case 0:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return Unit.INSTANCE;
            case 1:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return Unit.INSTANCE;
            case 2:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return Unit.INSTANCE;
            default:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return Unit.INSTANCE;
        }
    }
}
