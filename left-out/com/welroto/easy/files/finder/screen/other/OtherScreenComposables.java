/*
 * Wraps the four other-screen action instances in a_2 holders, each with a fixed integer key and
 * false as the last argument.
 */
package com.welroto.easy.files.finder.screen.other;

import androidx.compose.runtime.internal.a_2;

/**
 * Each holder's key differs from the others, and each holder points at the matching shared
 * OtherScreenActions slot.
 */
public abstract class OtherScreenComposables {
    public static final a_2 rewindContent = new a_2(-320205319, OtherScreenActions.rewindSlot, false);
    public static final a_2 forwardContent = new a_2(-618716623, OtherScreenActions.forwardSlot, false);
    public static final a_2 backArrowContent = new a_2(425265648, OtherScreenActions.backArrowSlot, false);
    public static final a_2 backContent = new a_2(-1627757209, OtherScreenActions.backSlot, false);
}
