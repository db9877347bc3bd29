/*
 * Builds two lookup tables, indexed by enum ordinal, that turn constants of the expand-menu item
 * type and of the display-rule enum into small fixed case numbers. Both tables are filled once, in
 * the static initializer. Any ordinal that is not assigned keeps the default 0, which matches no
 * case number.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule;
import com.cloud.hisavana.sdk.common.widget.expandmenu.AdExpandMenuItemView;

public abstract class AdDisplayRuleSwitchMap {
    /**
     * Sized from the enum's current constant count, so every ordinal of that enum is a valid
     * index.
     */
    public static final int[] $SwitchMap$com$cloud$hisavana$sdk$common$widget$expandmenu$AdExpandMenuItemView$Type = new int[AdExpandMenuItemView.Type.values().length];
    public static final int[] $SwitchMap$com$cloud$hisavana$sdk$common$constant$Constants$AdDisplayRule;

    static {
        // Each entry is set in its own try block. If a constant is absent at run time
        // (NoSuchFieldError), only that entry stays 0 and the other entries are still filled.
        try {
            $SwitchMap$com$cloud$hisavana$sdk$common$widget$expandmenu$AdExpandMenuItemView$Type[AdExpandMenuItemView.Type.PERSONALISE_CLOSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cloud$hisavana$sdk$common$widget$expandmenu$AdExpandMenuItemView$Type[AdExpandMenuItemView.Type.ADVERTISER_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cloud$hisavana$sdk$common$widget$expandmenu$AdExpandMenuItemView$Type[AdExpandMenuItemView.Type.COPY_LINK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Created here rather than at the declaration, so it is sized from the display-rule enum
        // as it exists when the class loads.
        $SwitchMap$com$cloud$hisavana$sdk$common$constant$Constants$AdDisplayRule = new int[Constants$AdDisplayRule.values().length];
        try {
            $SwitchMap$com$cloud$hisavana$sdk$common$constant$Constants$AdDisplayRule[Constants$AdDisplayRule.RU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cloud$hisavana$sdk$common$constant$Constants$AdDisplayRule[Constants$AdDisplayRule.UNIVERSAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
