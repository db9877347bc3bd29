package com.welroto.easy.files.finder.component.main;

import com.welroto.easy.files.finder.model.FileModel;

import functions.ComposableFunction1;

import input.LongIdHolder;

import java.util.Collection;
import java.util.List;

import kotlin.w_2;

/**
 * Routes a click on fileModel according to the current selection. Every kind takes an identical
 * branch.
 */
public final class FileClickCallbacks implements ComposableFunction1 {
    public final int kind;
    public final List selectedItems;
    public final ComposableFunction1 onSelectedCallback;
    public final FileModel fileModel;
    public final ComposableFunction1 onUnselectedCallback;

    public FileClickCallbacks(List selectedItems, ComposableFunction1 onSelectedCallback, FileModel fileModel, ComposableFunction1 onUnselectedCallback, int kind) {
        this.kind = kind;
        this.selectedItems = selectedItems;
        this.onSelectedCallback = onSelectedCallback;
        this.fileModel = fileModel;
        this.onUnselectedCallback = onUnselectedCallback;
    }

    @Override
    public final Object invoke(Object object) {
        boolean empty;
        ComposableFunction1 composableFunction1;
        FileModel fileModel;

        // The argument must be a LongIdHolder, or the cast throws ClassCastException.
        long id = ((LongIdHolder) object).a;
        switch (this.kind) {
            case 0:
                // The list's emptiness is checked at click time, not at construction, so each
                // click sees the current selection.
                empty = ((Collection) selectedItems).isEmpty();
                composableFunction1 = onSelectedCallback;
                fileModel = this.fileModel;

                // A non-empty selection sends the file to onSelectedCallback, and an empty one
                // sends it to onUnselectedCallback. Exactly one callback runs per click.
                if (!empty) {
                    composableFunction1.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return w_2.a;
            case 1:
                empty = ((Collection) selectedItems).isEmpty();
                composableFunction1 = onSelectedCallback;
                fileModel = this.fileModel;

                if (!empty) {
                    composableFunction1.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return w_2.a;
            case 2:
                empty = ((Collection) selectedItems).isEmpty();
                composableFunction1 = onSelectedCallback;
                fileModel = this.fileModel;

                if (!empty) {
                    composableFunction1.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return w_2.a;
            default:
                empty = ((Collection) selectedItems).isEmpty();
                composableFunction1 = onSelectedCallback;
                fileModel = this.fileModel;

                if (!empty) {
                    composableFunction1.invoke(fileModel);
                } else {
                    onUnselectedCallback.invoke(fileModel);
                }
                return w_2.a;
        }
    }
}
