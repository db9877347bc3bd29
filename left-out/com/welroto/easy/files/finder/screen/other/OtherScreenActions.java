/*
 * Draws the other screen's four icon slots, chosen by the kind each instance was built with. The
 * four shared instances hold kinds 0 to 3, and OtherScreenComposables wraps each in an a_2 holder.
 * Each branch casts its arguments to a composer and a changed-flags int. It then draws an icon, or
 * calls L() when the flags and the composer's x() allow the group to be skipped. Rewind and
 * forward load the same drawable and the same size dimension.
 */
package com.welroto.easy.files.finder.screen.other;

import androidx.compose.foundation.layout.w0_2;
import androidx.compose.material3.e1_2;
import androidx.compose.runtime.k_2;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.draw.f;
import androidx.compose.ui.graphics.painter.c_2;
import androidx.compose.ui.graphics.w_2;
import androidx.compose.ui.n_2;
import app.common.AppHelper;
import functions.Callback2;
import kotlin.Unit;
import resources.PainterLoader;
import app.support.SupportUtils;
import theme.ScreenColors;
import app.util.AppUtils;

public final class OtherScreenActions implements Callback2 {
    public static final OtherScreenActions rewindSlot = new OtherScreenActions(0);
    public static final OtherScreenActions forwardSlot = new OtherScreenActions(1);
    public static final OtherScreenActions backArrowSlot = new OtherScreenActions(2);
    public static final OtherScreenActions backSlot = new OtherScreenActions(3);
    /**
     * Selects the branch in invoke: 0 rewind, 1 forward, 2 back arrow, and 3 or any other value
     * the default branch.
     */
    public final int kind;

    public OtherScreenActions(int value) {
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
                    // The painter is loaded by resource id through PainterLoader, with the
                    // composer passed in so the load happens within composition.
                    c_2 rewindPainter = PainterLoader.load(2131231043, $composer, 0);
                    long inkColor = w_2.e;
                    // The dimension resource is converted to dp through SupportUtils, then given
                    // to w0_2.l on top of the base modifier n_2.a; the tint is w_2.e.
                    e1_2.a(rewindPainter, "Rewind", w0_2.l(n_2.a, SupportUtils.dimenResToDp($composer, 2131165399)), inkColor, $composer, 3128, 0);
                    return Unit.INSTANCE;
                }

                ((o_2)$composer).L();
                return Unit.INSTANCE;
            }
            case 1: {
                k_2 $composer = (k_2)composerObj;
                int $changed = ((Number)changedObj).intValue();
                // Uses the same skip test as case 0; changing it in one branch alone would make
                // the slots behave differently on recomposition.
                if (($changed & 11) != 2 || !((o_2)$composer).x()) {
                    c_2 ffPainter = PainterLoader.load(2131231043, $composer, 0);
                    long inkColor = w_2.e;
                    // Differs from the rewind branch only in the description "Forward" and in
                    // first passing the base modifier through f.g with 180.0F before the size is
                    // applied.
                    e1_2.a(ffPainter, "Forward", w0_2.l(f.g(n_2.a, 180.0F), SupportUtils.dimenResToDp($composer, 2131165399)), inkColor, $composer, 3128, 0);
                    return Unit.INSTANCE;
                }

                ((o_2)$composer).L();
                return Unit.INSTANCE;
            }
            case 2: {
                k_2 $composer = (k_2)composerObj;
                int $changed = ((Number)changedObj).intValue();
                if (($changed & 11) != 2 || !((o_2)$composer).x()) {
                    // Uses AppHelper's arrow-back icon tinted with ScreenColors.arrowBackTint.
                    e1_2.b(AppHelper.getArrowBackIcon(), "Back", null, ScreenColors.arrowBackTint, $composer, 3120, 4);
                    return Unit.INSTANCE;
                }

                ((o_2)$composer).L();
                return Unit.INSTANCE;
            }
            // Covers backSlot (kind 3) and any unexpected kind.
            default: {
                k_2 $composer = (k_2)composerObj;
                int $changed = ((Number)changedObj).intValue();
                if (($changed & 11) != 2 || !((o_2)$composer).x()) {
                    // Draws the more-vert icon from AppUtils, labelled "Back" and tinted with
                    // ScreenColors.backTint.
                    e1_2.b(AppUtils.getMoreVertIcon(), "Back", null, ScreenColors.backTint, $composer, 3120, 4);
                    return Unit.INSTANCE;
                }

                ((o_2)$composer).L();
                return Unit.INSTANCE;
            }
        }
    }
}
