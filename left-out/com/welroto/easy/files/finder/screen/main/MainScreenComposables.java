/*
 * Wraps the two main-screen action instances in a_2 holders, each with its own fixed integer key.
 */
package com.welroto.easy.files.finder.screen.main;

import androidx.compose.runtime.internal.a_2;

public abstract class MainScreenComposables {
    public static final a_2 moreContent = new a_2(392997716, MainScreenActions.moreSlot, false);
    public static final a_2 privacyPolicyContent = new a_2(208685660, MainScreenActions.privacySlot, false);
}
