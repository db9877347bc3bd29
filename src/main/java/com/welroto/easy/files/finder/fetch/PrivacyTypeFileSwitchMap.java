/*
 * Builds a lookup once, at class load, from each PrivacyTypeFile ordinal to a case number, from 1
 * for VIDEO to 6 for UNKNOWN, so a switch can branch on fixed numbers rather than raw ordinals.
 */
package com.welroto.easy.files.finder.fetch;

import com.welroto.easy.files.finder.utils.PrivacyTypeFile;

public abstract class PrivacyTypeFileSwitchMap {
    public static final int[] $SwitchMap$com$welroto$easy$files$finder$utils$PrivacyTypeFile;

    static {
        int[] switchMap = new int[PrivacyTypeFile.values().length];
        // If a constant is missing at run time, its NoSuchFieldError is swallowed and that slot
        // stays 0, which matches no case.
        try {
            switchMap[PrivacyTypeFile.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[PrivacyTypeFile.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[PrivacyTypeFile.AUDIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[PrivacyTypeFile.DOC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[PrivacyTypeFile.ZIP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[PrivacyTypeFile.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$welroto$easy$files$finder$utils$PrivacyTypeFile = switchMap;
    }
}
