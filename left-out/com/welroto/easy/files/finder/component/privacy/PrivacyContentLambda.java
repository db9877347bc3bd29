/*
 * Supplies eight shared callback instances whose int kind picks one of two bodies. Even kinds 0,
 * 2, 4 and 6 pass the more-vert icon from AppUtils with the label "More" to e1_2.b. Kind 7, and
 * any other value, passes the text "UnLock from Private Folder" to q3_2.b instead, as do kinds 1,
 * 3 and 5. Every body casts its first argument to a composer and its second to a Number flag word.
 * It then either emits its content or calls L() on the composer. The four holder classes wrap
 * these instances in pairs.
 */
package com.welroto.easy.files.finder.component.privacy;

import androidx.compose.material3.e1_2;
import androidx.compose.material3.q3_2;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.graphics.w_2;

import app.util.AppUtils;

/**
 * Both arguments of invoke are untyped, so a caller that passes anything but a composer and a
 * Number fails with ClassCastException before any content is emitted.
 */
public final class PrivacyContentLambda implements functions.Callback2 {
    /**
     * Instances hold no state besides kind, so each constant can be shared; kinds 0 and 1 form the
     * first more/unlock pair, and the later pairs follow in order up to kinds 6 and 7.
     */
    public static final PrivacyContentLambda moreLambda1 = new PrivacyContentLambda(0);
    public static final PrivacyContentLambda unlockLambda1 = new PrivacyContentLambda(1);

    public static final PrivacyContentLambda moreLambda2 = new PrivacyContentLambda(2);
    public static final PrivacyContentLambda unlockLambda2 = new PrivacyContentLambda(3);

    public static final PrivacyContentLambda moreLambda3 = new PrivacyContentLambda(4);
    public static final PrivacyContentLambda unlockLambda3 = new PrivacyContentLambda(5);

    public static final PrivacyContentLambda moreLambda4 = new PrivacyContentLambda(6);
    public static final PrivacyContentLambda unlockLambda4 = new PrivacyContentLambda(7);

    /**
     * Fixed at construction and never range-checked; the public constructor accepts any int.
     */
    public final int kind;

    public PrivacyContentLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                // Content is skipped only when the masked flags equal exactly 2 and x() returns
                // true: changed = 6 gives 6 & 11 = 2, so x() decides, while changed = 3 gives 3 &
                // 11 = 3, so the icon is always emitted.
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    // The ints 3120 and 4 are passed through unchanged, with the composer received
                    // as p0.
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            case 1: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    // Every argument besides the text, the composer and the trailing ints 6, 0 and
                    // 131070 is null, zero or false.
                    q3_2.b("UnLock from Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            case 2: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            case 3: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    q3_2.b("UnLock from Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            case 4: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            case 5: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    q3_2.b("UnLock from Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            case 6: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
            // Handles kind 7 and also any out-of-range kind, so a mistaken value such as 9 renders
            // the unlock text instead of failing.
            default: {
                androidx.compose.runtime.k_2 composer = (androidx.compose.runtime.k_2) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 11) != 2 || !((o_2) composer).x()) {
                    q3_2.b("UnLock from Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    ((o_2) composer).L();
                }
                return kotlin.w_2.a;
            }
        }
    }
}
