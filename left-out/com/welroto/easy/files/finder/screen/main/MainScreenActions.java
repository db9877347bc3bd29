/*
 * Renders one of two small pieces of main-screen content, chosen by the kind each instance was
 * built with. The two shared instances hold kind 0 and kind 1, and MainScreenComposables wraps
 * each in an a_2 holder. Every call takes a composer and a changed-flags number, and either draws
 * its content or calls L() when the composer allows skipping.
 */
package com.welroto.easy.files.finder.screen.main;

import androidx.compose.material3.e1_2;
import androidx.compose.material3.q3_2;
import androidx.compose.runtime.k_2;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.graphics.w_2;
import functions.Callback2;
import kotlin.Unit;
import app.util.AppUtils;

public final class MainScreenActions implements Callback2 {
    public static final MainScreenActions moreSlot = new MainScreenActions(0);
    public static final MainScreenActions privacySlot = new MainScreenActions(1);
    /**
     * Fixed at construction; invoke switches on it, so 0 selects the "More" icon and every other
     * value selects the privacy text.
     */
    public final int kind;

    public MainScreenActions(int value) {
        this.kind = value;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch(this.kind) {
            case 0: {
                k_2 $composer = (k_2)composerObj;
                int $changed = ((Number)changedObj).intValue();
                // Draw unless the composer allows this group to be skipped
                if (($changed & 11) != 2 || !((o_2)$composer).x()) {
                    // Passes the more-vert icon from AppUtils with the description "More" and the
                    // colour w_2.b.
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, $composer, 3120, 4);
                    return Unit.INSTANCE;
                }

                ((o_2)$composer).L();
                return Unit.INSTANCE;
            }
            // Reached by privacySlot (kind 1) and by any kind other than 0.
            default: {
                k_2 $composer = (k_2)composerObj;
                int $changed = ((Number)changedObj).intValue();
                if (($changed & 11) != 2 || !((o_2)$composer).x()) {
                    // Hands the literal "Privacy policy" to q3_2.b, with the composer and fixed
                    // flag values 6, 0 and 131070; the remaining arguments are left null, 0 or
                    // false.
                    q3_2.b("Privacy policy", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                    return Unit.INSTANCE;
                }

                ((o_2)$composer).L();
                return Unit.INSTANCE;
            }
        }
    }
}
