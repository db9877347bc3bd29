package com.welroto.easy.files.finder.screen.other

import actions.ActionFactory
import android.text.format.DateUtils
import androidx.compose.foundation.layout.V_2
import androidx.compose.foundation.layout.r0_2
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.w0_2
import androidx.compose.material3.P_2
import androidx.compose.material3.S_2
import androidx.compose.material3.q3_2
import androidx.compose.runtime.a0_2
import androidx.compose.runtime.c0_2
import androidx.compose.runtime.e0_2
import androidx.compose.ui.graphics.G_2
import androidx.compose.ui.graphics.w_2
import androidx.media3.exoplayer.ExoPlayer
import com.welroto.easy.files.finder.admob.CallbackRunner
import com.welroto.easy.files.finder.component.dialog.PlaybackScreenLambda
import com.welroto.easy.files.finder.seeker.SeekerColors
import com.welroto.easy.files.finder.seeker.SeekerDefaults
import controls.LogManager
import helpers.HelperPlayerUtils
import kotlin.reflect.v_2
import ranges.ValueRange
import support.RangeUtils
import app.support.SupportUtils
import theme.DefaultColors

/**
 * Draws the player overlay: a dimmed box holding a controls column (a time row with the seeker,
 * then rewind, play/pause and forward) and a title bar. positionState and durationState hold
 * milliseconds.
 */
class PlayerScreenContent(
    val positionState: c0_2,
    val durationState: a0_2,
    val player: ExoPlayer,
    val isPlayingState: e0_2,
    val showDialogState: e0_2,
    val onRetry: () -> Unit,
    val title: String,
) : (androidx.compose.animation.n_2, androidx.compose.runtime.k_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        co: androidx.compose.animation.n_2,
        cmp: androidx.compose.runtime.k_2,
        fl: Int,
    ) {
        // Dimmed overlay box
        val modifier = androidx.compose.ui.n_2.a
        val overlayModifier = androidx.compose.foundation.f.d(w0_2.c, w_2.b(0.3f, w_2.b), G_2.a_4)
        val boxAlignment = androidx.compose.ui.b_2.a
        val overlayPolicy = androidx.compose.foundation.layout.n_2.e(boxAlignment, false)
        val composerImpl = cmp as androidx.compose.runtime.o_2
        val overlayHash = composerImpl.P
        val overlayLocals = composerImpl.m()
        val overlayMaterialized = androidx.compose.ui.a_2.d(cmp, overlayModifier)
        val nodeFactory = androidx.compose.ui.node.g_2.b
        // Every node below repeats this order: V(), then l(nodeFactory) when composerImpl.O is set
        // or e0() otherwise, then measure policy, locals, hash and modifier. Each V() is matched
        // by a later p(true) in nesting order.
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.g_2.f
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, overlayPolicy)
        val setLocals = androidx.compose.ui.node.g_2.e
        androidx.compose.runtime.c_2.X(setLocals, cmp, overlayLocals)
        val setHash = androidx.compose.ui.node.g_2.g
        // The hash is captured before the node starts, and the hash setter runs only when
        // composerImpl.O is set or the stored value differs from it.
        if (composerImpl.O || composerImpl.H() != overlayHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(overlayHash, composerImpl, overlayHash, setHash)
        }
        val setModifier = androidx.compose.ui.node.g_2.d
        androidx.compose.runtime.c_2.X(setModifier, cmp, overlayMaterialized)

        // Controls column
        val columnAligned = androidx.compose.foundation.layout.q_2.a.a(modifier, androidx.compose.ui.b_2.p)
        val fillWidth = w0_2.a
        // fillWidth is reused by the time row, the buttons row and the header, so a change here
        // reaches all of them.
        val columnFilled = columnAligned.then(fillWidth)
        val spacing = 16f
        // The same spacing value is used for the 16f gaps between the playback buttons.
        val columnModifier = androidx.compose.foundation.layout.b_2.s(columnFilled, spacing)
        val columnPolicy = s.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.b_2.z, cmp, 0)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnMaterialized = androidx.compose.ui.a_2.d(cmp, columnModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, columnPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, columnLocals)
        if (composerImpl.O || composerImpl.H() != columnHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(columnHash, composerImpl, columnHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, columnMaterialized)

        // Time and seek bar row
        val rowArrangement = androidx.compose.foundation.layout.k_2.g
        val verticalAlignment = androidx.compose.ui.b_2.x
        val timeRowPolicy = r0_2.b(rowArrangement, verticalAlignment, cmp, 54)
        val timeRowHash = composerImpl.P
        val timeRowLocals = composerImpl.m()
        val timeRowMaterialized = androidx.compose.ui.a_2.d(cmp, fillWidth)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, timeRowPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, timeRowLocals)
        if (composerImpl.O || composerImpl.H() != timeRowHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(timeRowHash, composerImpl, timeRowHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, timeRowMaterialized)
        val rowScope = V_2.c
        val elapsedMillis = positionState.value
        val millisPerSecond = 1000L
        // Milliseconds become whole seconds by truncation, so 125999 ms gives 125 s, shown as
        // 02:05. Past an hour an hours field is added, so 3725 s shows as 1:02:05.
        val currentTimeText = DateUtils.formatElapsedTime(elapsedMillis / millisPerSecond)
        val textColor = w_2.e
        q3_2.b(currentTimeText, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, cmp, 384, 0, 131066)
        HelperPlayerUtils.spacer(7, cmp, 6)
        val seekerBoxModifier = rowScope.a(w0_2.c(modifier, SupportUtils.dimenResToDp(cmp, 2131165667)), 1.0f)
        val seekerBoxPolicy = androidx.compose.foundation.layout.n_2.e(boxAlignment, false)
        val seekerBoxHash = composerImpl.P
        val seekerBoxLocals = composerImpl.m()
        val seekerBoxMaterialized = androidx.compose.ui.a_2.d(cmp, seekerBoxModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, seekerBoxPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, seekerBoxLocals)
        if (composerImpl.O || composerImpl.H() != seekerBoxHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(seekerBoxHash, composerImpl, seekerBoxHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, seekerBoxMaterialized)
        // The seeker value is clamped to 0..duration. Until the player is ready, the listener
        // holds the duration at 1f, and a position ahead of that still stays inside the range.
        val position = positionState.longValue.toFloat()
        val sliderValue = RangeUtils.clamp(position, 0.0f, durationState.floatValue)
        val duration = durationState.floatValue
        val valueRange = ValueRange(0.0f, duration)
        val thumbRadius = SeekerDefaults.thumbRadius
        val accentColor = DefaultColors.primary
        val lightColor = DefaultColors.secondary
        // This group is closed by p(false) once the colors are built, so keep the two calls
        // paired.
        composerImpl.R(1808606003)
        // 0x6c is 0b1101100, so bits 0x1, 0x2 and 0x10 are all clear. That makes thumbColor always
        // accentColor, trackColor always lightColor and progressColor always accentColor; the
        // scheme read in this branch never runs.
        val thumbColor = if ((0x6c and 1) != 0) {
            (composerImpl.k(S_2.a) as P_2).a
        } else {
            accentColor
        }
        val trackColor = if ((0x6c and 2) != 0) SeekerDefaults.trackColor else lightColor
        val colorSchemeLocal = S_2.a
        val mutedColor = w_2.b(0.32f, (composerImpl.k(colorSchemeLocal) as P_2).q)
        val mutedTrackColor = G_2.n(w_2.b(0.22f, mutedColor), (composerImpl.k(colorSchemeLocal) as P_2).q)
        val progressColor = if ((0x6c and 0x10) != 0) (composerImpl.k(colorSchemeLocal) as P_2).a else accentColor
        val mutedProgressColor = G_2.n(
            w_2.b(0.7f, (composerImpl.k(colorSchemeLocal) as P_2).q),
            (composerImpl.k(colorSchemeLocal) as P_2).p,
        )
        val seekerColors = SeekerColors(
            thumbColor, trackColor, mutedTrackColor,
            mutedColor, progressColor, mutedProgressColor, SeekerDefaults.secondaryColor,
        )
        composerImpl.p(false)
        // A new SeekPositionUpdater is built on every pass, unlike the remembered retry handler
        // below.
        v_2.k(
            null, null, sliderValue, 0.0f, valueRange, 0.0f,
            SeekPositionUpdater(durationState, positionState, player, 1),
            null, false, seekerColors, null, null, cmp, 0,
        )
        // This pairs with the V() that opened the seeker box.
        composerImpl.p(true)
        HelperPlayerUtils.spacer(7, cmp, 6)
        // The float milliseconds are truncated to whole seconds, so the 1f placeholder duration
        // shows as 00:00.
        val totalSec = durationState.floatValue.toLong() / millisPerSecond
        val totalTime = DateUtils.formatElapsedTime(totalSec)
        q3_2.b(totalTime, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, cmp, 384, 0, 131066)
        // This pairs with the V() that opened the time row.
        composerImpl.p(true)

        // Playback buttons row
        val buttonsRowModifier = androidx.compose.foundation.layout.b_2.v(fillWidth, 0.0f, 8f, 0.0f, 0.0f, 13)
        val buttonsRowPolicy = r0_2.b(androidx.compose.foundation.layout.k_2.e, verticalAlignment, cmp, 54)
        val buttonsRowHash = composerImpl.P
        val buttonsRowLocals = composerImpl.m()
        val buttonsRowMaterialized = androidx.compose.ui.a_2.d(cmp, buttonsRowModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, buttonsRowPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, buttonsRowLocals)
        if (composerImpl.O || composerImpl.H() != buttonsRowHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(buttonsRowHash, composerImpl, buttonsRowHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, buttonsRowMaterialized)
        // Rewind
        androidx.compose.material3.e_2.i(
            PlayerSeekAction(player, 0), null, false, null, null,
            PlayerControlIcons.rewindContent, cmp, 196608, 30,
        )
        // Each 16f gap separates rewind, play/pause and forward.
        androidx.compose.foundation.layout.b_2.e(cmp, w0_2.p(modifier, spacing))
        // Play/Pause
        androidx.compose.material3.e_2.i(
            LogManager(player, 4, isPlayingState), null, false, null, null,
            androidx.compose.runtime.internal.b_2.b(
                -1704074448,
                PlaybackScreenLambda(showDialogState, 1),
                cmp
            ),
            cmp, 196608, 30,
        )
        androidx.compose.foundation.layout.b_2.e(cmp, w0_2.p(modifier, spacing))
        // Forward
        androidx.compose.material3.e_2.i(
            PlayerSeekAction(player, 1), null, false, null, null,
            PlayerControlIcons.forwardContent, cmp, 196608, 30,
        )
        // These close the buttons row and then the controls column, so the header that follows is
        // a sibling of the column inside the overlay box.
        composerImpl.p(true)
        composerImpl.p(true)

        // Title bar row
        val headerModifier = w0_2.c(
            androidx.compose.foundation.layout.b_2.v(modifier, 0.0f, SupportUtils.dimenResToDp(cmp, 2131165266), 0.0f, 0.0f, 13)
                .then(fillWidth),
            SupportUtils.dimenResToDp(cmp, 2131165593),
        )
        val headerPolicy = r0_2.b(rowArrangement, verticalAlignment, cmp, 54)
        val headerHash = composerImpl.P
        val headerLocals = composerImpl.m()
        val headerMaterialized = androidx.compose.ui.a_2.d(cmp, headerModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, headerPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, headerLocals)
        if (composerImpl.O || composerImpl.H() != headerHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(headerHash, composerImpl, headerHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, headerMaterialized)
        val startArrangement = androidx.compose.foundation.layout.k_2.a
        val titleRowPolicy = r0_2.b(startArrangement, verticalAlignment, cmp, 48)
        val titleRowHash = composerImpl.P
        val titleRowLocals = composerImpl.m()
        val titleRowMaterialized = androidx.compose.ui.a_2.d(cmp, modifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, titleRowPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, titleRowLocals)
        if (composerImpl.O || composerImpl.H() != titleRowHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(titleRowHash, composerImpl, titleRowHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, titleRowMaterialized)
        // Remembered click handler, recreated when the callback changes
        composerImpl.R(-1371570875)
        val retryChanged = composerImpl.f(onRetry)
        var retryClick = composerImpl.H()
        if (retryChanged || retryClick === androidx.compose.runtime.j_2.a) {
            retryClick = CallbackRunner(onRetry, 5)
            composerImpl.b0(retryClick)
        }
        val onRetryClick = retryClick as () -> Unit
        // This closes the group opened by R(-1371570875).
        composerImpl.p(false)
        androidx.compose.material3.e_2.i(
            onRetryClick, null, false, null, null,
            PlayerControlIcons.retryContent, cmp, 196608, 30,
        )
        HelperPlayerUtils.spacer(7, cmp, 6)
        val titleSize = v_2.R(15)
        q3_2.b(
            title, null, lightColor, titleSize, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null, null,
            cmp, 3456, 3120, 120818,
        )
        HelperPlayerUtils.spacer(7, cmp, 6)
        // This closes the title row; the action row that follows sits beside it inside the header.
        composerImpl.p(true)
        val actionRowPolicy = r0_2.b(startArrangement, verticalAlignment, cmp, 48)
        val actionRowHash = composerImpl.P
        val actionRowLocals = composerImpl.m()
        val actionRowMaterialized = androidx.compose.ui.a_2.d(cmp, modifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.e0()
        }
        androidx.compose.runtime.c_2.X(setMeasurePolicy, cmp, actionRowPolicy)
        androidx.compose.runtime.c_2.X(setLocals, cmp, actionRowLocals)
        if (composerImpl.O || composerImpl.H() != actionRowHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.w(actionRowHash, composerImpl, actionRowHash, setHash)
        }
        androidx.compose.runtime.c_2.X(setModifier, cmp, actionRowMaterialized)
        androidx.compose.material3.e_2.i(
            ActionFactory(6), null, false, null, null,
            PlayerControlIcons.backContent, cmp, 196614, 30,
        )
        // These close, in order, the action row, the header and the overlay box.
        composerImpl.p(true)
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
