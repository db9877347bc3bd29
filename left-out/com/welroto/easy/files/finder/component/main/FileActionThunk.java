package com.welroto.easy.files.finder.component.main;

import com.welroto.easy.files.finder.model.FileModel;

import functions.Action;
import functions.ComposableFunction1;

import kotlin.w_2;

/**
 * Passes fileModel to callback when invoked. Every kind takes an identical branch, so kind never
 * changes the outcome. The constructor takes kind last.
 */
public final class FileActionThunk implements Action {
    public final int kind;
    public final ComposableFunction1 callback;
    public final FileModel fileModel;

    public FileActionThunk(ComposableFunction1 callback, FileModel fileModel, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.fileModel = fileModel;
    }

    @Override
    public final Object invoke() {
        ComposableFunction1 composableFunction1;
        FileModel fileModel;
        switch (kind) {
            case 0:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return w_2.a;
            case 1:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return w_2.a;
            case 2:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return w_2.a;
            default:
                composableFunction1 = callback;
                fileModel = this.fileModel;
                composableFunction1.invoke(fileModel);
                return w_2.a;
        }
    }
}
