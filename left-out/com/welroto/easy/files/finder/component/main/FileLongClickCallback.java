package com.welroto.easy.files.finder.component.main;

import com.welroto.easy.files.finder.model.FileModel;

import functions.ComposableFunction1;

import input.LongIdHolder;

import kotlin.w_2;

/**
 * Every kind passes fileModel to callback, so kind never changes the outcome.
 */
public final class FileLongClickCallback implements ComposableFunction1 {
    public final int kind;
    public final ComposableFunction1 callback;
    public final FileModel fileModel;

    public FileLongClickCallback(ComposableFunction1 callback, FileModel fileModel, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.fileModel = fileModel;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a LongIdHolder, or the cast throws ClassCastException.
        long id = ((LongIdHolder) object).a;

        switch (this.kind) {
            case 0:
                callback.invoke(fileModel);
                return w_2.a;
            case 1:
                callback.invoke(fileModel);
                return w_2.a;
            case 2:
                callback.invoke(fileModel);
                return w_2.a;
            default:
                callback.invoke(fileModel);
                return w_2.a;
        }
    }
}
