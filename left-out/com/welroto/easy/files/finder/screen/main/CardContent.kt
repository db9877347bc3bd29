package com.welroto.easy.files.finder.screen.main

import androidx.compose.foundation.layout.r0_2
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.u_2
import androidx.compose.foundation.layout.w0_2
import androidx.compose.material3.q3_2
import androidx.compose.runtime.o_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.q_2
import androidx.compose.ui.text.font.v_2
import com.welroto.easy.files.finder.seeker.SeekerSizes
import com.welroto.easy.files.finder.seeker.SeekerDefaults
import app.support.SupportUtils
import theme.AppColors
import utils.HexUtils

// kind 0: visible-files card body, 1: hidden-files card body, else: seeker size modifier
class CardContent(val data: Any, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Each kind casts its three untyped parameters to fixed types, so other types throw
     * ClassCastException. Kinds 0 and 1 return Unit; the else branch returns a modifier.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as u_2
                val l = p2 as androidx.compose.runtime.k_2
                val scale = (p3 as Number).toInt()
                val composer = l as o_2
                // The body runs unless the masked flags equal exactly 16 and composer.x() is true.
                // With flags 16 the mask gives 16, so the body can be passed over; with flags 17
                // it gives 17, so the body always runs.
                if ((scale and 0x51) != 16 || !composer.x()) {
                    val baseModifier = androidx.compose.ui.n_2.a
                    val modifier = androidx.compose.foundation.layout.b_2.s(w0_2.a, SupportUtils.dimenResToDp(l, 2131165218))
                    val boxMeasurePolicy = r0_2.b(androidx.compose.foundation.layout.k_2.a, androidx.compose.ui.b_2.x, l, 48)
                    val keyHash = composer.P
                    val compositionLocalMap = composer.m()
                    val materializeModifier = androidx.compose.ui.a_2.d(l, modifier)
                    val factory = androidx.compose.ui.node.g_2.b
                    // Each V call here and before the row is matched by one of the two p(true)
                    // calls at the end. Keep those counts equal when adding or removing nodes.
                    composer.V()
                    if (composer.O) composer.l(factory) else composer.e0()
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.f, l, boxMeasurePolicy)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.e, l, compositionLocalMap)
                    // keyHash was read before V, and this comparison uses that earlier value.
                    if (composer.O || composer.H() != keyHash) androidx.privacysandbox.ads.adservices.java.internal.a_2.w(keyHash, composer, keyHash, androidx.compose.ui.node.g_2.g)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.d, l, materializeModifier)
                    // The row comes after the spacers and icon while the box is still open, so it
                    // is placed inside the box.
                    HexUtils.horizontalSpacer(10, l, 6)
                    androidx.compose.foundation.f.c(HexUtils.painterRes(2131231060, l, 0), "visible", w0_2.l(baseModifier, SupportUtils.dimenResToDp(l, 2131165496)), null, null, 0f, null, l, 56, 120)
                    HexUtils.horizontalSpacer(7, l, 6)
                    val rowMeasurePolicy = s.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.b_2.z, l, 0)
                    val keyHash2 = composer.P
                    val compositionLocalMap2 = composer.m()
                    val materializeModifier2 = androidx.compose.ui.a_2.d(l, baseModifier)
                    composer.V()
                    if (composer.O) composer.l(factory) else composer.e0()
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.f, l, rowMeasurePolicy)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.e, l, compositionLocalMap2)
                    if (composer.O || composer.H() != keyHash2) androidx.privacysandbox.ads.adservices.java.internal.a_2.w(keyHash2, composer, keyHash2, androidx.compose.ui.node.g_2.g)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.d, l, materializeModifier2)
                    // data must be a String here, or the cast throws.
                    q3_2.b("All Visible ${HexUtils.capitalize(data as String)}", null, AppColors.textColor, kotlin.reflect.v_2.R(17), null, v_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, l, 200064, 0, 131026)
                    q3_2.b("Manage all files from phone storage", null, w_2.b(0.9f, AppColors.textColor), kotlin.reflect.v_2.R(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, l, 3462, 0, 131058)
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.L()
                }
                return Unit
            }
            1 -> {
                val scope = p1 as u_2
                val l = p2 as androidx.compose.runtime.k_2
                val scale = (p3 as Number).toInt()
                val composer = l as o_2
                // Same layout as kind 0. Only the icon resource, the title prefix and the subtitle
                // text differ.
                if ((scale and 0x51) != 16 || !composer.x()) {
                    val baseModifier = androidx.compose.ui.n_2.a
                    val modifier = androidx.compose.foundation.layout.b_2.s(w0_2.a, SupportUtils.dimenResToDp(l, 2131165218))
                    val boxMeasurePolicy = r0_2.b(androidx.compose.foundation.layout.k_2.a, androidx.compose.ui.b_2.x, l, 48)
                    val keyHash = composer.P
                    val compositionLocalMap = composer.m()
                    val materializeModifier = androidx.compose.ui.a_2.d(l, modifier)
                    val factory = androidx.compose.ui.node.g_2.b
                    composer.V()
                    if (composer.O) composer.l(factory) else composer.e0()
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.f, l, boxMeasurePolicy)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.e, l, compositionLocalMap)
                    if (composer.O || composer.H() != keyHash) androidx.privacysandbox.ads.adservices.java.internal.a_2.w(keyHash, composer, keyHash, androidx.compose.ui.node.g_2.g)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.d, l, materializeModifier)
                    HexUtils.horizontalSpacer(10, l, 6)
                    androidx.compose.foundation.f.c(HexUtils.painterRes(2131230994, l, 0), "visible", w0_2.l(baseModifier, SupportUtils.dimenResToDp(l, 2131165496)), null, null, 0f, null, l, 56, 120)
                    HexUtils.horizontalSpacer(7, l, 6)
                    val rowMeasurePolicy = s.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.b_2.z, l, 0)
                    val keyHash2 = composer.P
                    val compositionLocalMap2 = composer.m()
                    val materializeModifier2 = androidx.compose.ui.a_2.d(l, baseModifier)
                    composer.V()
                    if (composer.O) composer.l(factory) else composer.e0()
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.f, l, rowMeasurePolicy)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.e, l, compositionLocalMap2)
                    if (composer.O || composer.H() != keyHash2) androidx.privacysandbox.ads.adservices.java.internal.a_2.w(keyHash2, composer, keyHash2, androidx.compose.ui.node.g_2.g)
                    androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.d, l, materializeModifier2)
                    // data must be a String here too.
                    q3_2.b("All Hidden ${HexUtils.capitalize(data as String)}", null, AppColors.textColor, kotlin.reflect.v_2.R(17), null, v_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, l, 200064, 0, 131026)
                    q3_2.b("Manage & find all hidden files from phone storage", null, w_2.b(0.9f, AppColors.textColor), kotlin.reflect.v_2.R(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, l, 3462, 0, 131058)
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.L()
                }
                return Unit
            }
            else -> {
                val scope = p1 as q_2
                val l = p2 as androidx.compose.runtime.k_2
                (p3 as Number).toInt()
                val composer = l as o_2
                // R with this key is paired with the p(false) just before the return. Any early
                // return must keep the pair.
                composer.R(569776184)
                val modifier = androidx.compose.ui.n_2.a
                // data must be a SeekerSizes in this branch.
                val ThumbSize = (data as SeekerSizes).rememberThumbSize(composer).value as R.e_2
                val doubledThumb = R.e_2(ThumbSize.a * 2)
                val minHeight = R.e_2(SeekerDefaults.minHeight)
                // Height is the larger of twice the thumb size and SeekerDefaults.minHeight. A
                // thumb of 10 gives 20, so with a minHeight of 24 the height is 24.
                val coerceAtLeast = (if (doubledThumb.compareTo(minHeight) < 0) minHeight else doubledThumb).a
                val modifier1 = w0_2.q(w0_2.e(modifier, 0f, coerceAtLeast, 1), SeekerDefaults.width, 0f, 2)
                composer.p(false)
                return modifier1
            }
        }
    }
}
