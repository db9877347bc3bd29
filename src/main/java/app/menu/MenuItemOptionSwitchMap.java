/*
 * Builds, once at class load, a lookup from MenuItemOption ordinals to the case numbers 1 to 4
 * that a switch over Copy, Paste, Cut and SelectAll uses.
 */
package app.menu;

import androidx.compose.ui.platform.actionmodecallback.MenuItemOption;

public abstract class MenuItemOptionSwitchMap {
    public static final int[] $SwitchMap$androidx$compose$ui$platform$actionmodecallback$MenuItemOption;

    // Missing enum constants are skipped
    static {
        // Sized to the enum's count so every ordinal is a valid index; unmapped slots stay 0, so,
        // for example, Paste's slot holds 2 while an unknown option matches no case.
        int[] ordinals = new int[MenuItemOption.values().length];
        try {
            ordinals[MenuItemOption.Copy.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[MenuItemOption.Paste.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[MenuItemOption.Cut.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[MenuItemOption.SelectAll.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$compose$ui$platform$actionmodecallback$MenuItemOption = ordinals;
    }
}
