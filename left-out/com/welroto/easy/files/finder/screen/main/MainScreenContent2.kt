package com.welroto.easy.files.finder.screen.main

import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.u_2
import androidx.compose.foundation.layout.w0_2
import androidx.compose.material3.e_2
import androidx.compose.runtime.o_2
import androidx.navigation.NavController
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import support.BannerAdUtils
import app.support.SupportUtils
import theme.AppColors
import utils.HexUtils

/**
 * Builds the screen for one file type: a title row, two cards for visible and hidden files, then
 * the video content and the banner ad.
 */
object MainScreenContent2 {

    fun showContent(changed: Int, composer: androidx.compose.runtime.k_2, navController: NavController, bannerViewModel: MediaViewModel, type: String) {
        val composers = composer as o_2
        composers.T(-1902601426)
        val sbRootTitle = HexUtils.capitalize(type)
        val column = w0_2.c
        val columnMeasurePolicy = s.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.b_2.z, composers, 0)
        val keyHash = composers.P
        val compositionLocalMap = composers.m()
        val modifier = androidx.compose.ui.a_2.d(composers, column)
        val factory = androidx.compose.ui.node.g_2.b
        composers.V()
        if (composers.O) composers.l(factory) else composers.e0()
        androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.f, composers, columnMeasurePolicy)
        androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.e, composers, compositionLocalMap)
        if (composers.O || composers.H() != keyHash) androidx.privacysandbox.ads.adservices.java.internal.a_2.w(keyHash, composers, keyHash, androidx.compose.ui.node.g_2.g)
        androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.d, composers, modifier)
        // The back action is NavigateCallback kind 0, which navigates up.
        SupportUtils.titleActionRow(sbRootTitle, null, NavigateCallback(navController, 0), composer, 0, 2)
        // The inner column is opened second, so the first p(true) below closes it. The video
        // content and banner ad then land in the outer column, under the cards.
        val modifierRow = u_2.a(w0_2.a)
        val columnMeasurePolicy2 = s.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.b_2.z, composers, 0)
        val keyHash2 = composers.P
        val compositionLocalMap2 = composers.m()
        val materializeModifier2 = androidx.compose.ui.a_2.d(composers, modifierRow)
        composers.V()
        if (composers.O) composers.l(factory) else composers.e0()
        androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.f, composers, columnMeasurePolicy2)
        androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.e, composers, compositionLocalMap2)
        if (composers.O || composers.H() != keyHash2) androidx.privacysandbox.ads.adservices.java.internal.a_2.w(keyHash2, composers, keyHash2, androidx.compose.ui.node.g_2.g)
        androidx.compose.runtime.c_2.X(androidx.compose.ui.node.g_2.d, composers, materializeModifier2)
        HexUtils.verticalSpacer(10, composer, 6)
        // Clicking the first card opens ViewScreen with type unchanged; the second card uses kind
        // 1, which appends "H".
        val modifierCard0 = androidx.compose.foundation.f.h(androidx.compose.foundation.layout.b_2.s(androidx.compose.ui.n_2.a, SupportUtils.dimenResToDp(composer, 2131165814)).then(w0_2.a), false, null, TypeNavigateCallback(navController, type, 0), 7)
        val cardColorsCard0 = e_2.o(AppColors.cardColor, composer)
        val cardElevationCard0 = e_2.p(SupportUtils.dimenResToDp(composer, 2131165425), 62)
        val shapeCard0 = p.f.a(SupportUtils.dimenResToDp(composer, 2131165779))
        val modifierCard0_2 = modifierCard0
        // CardContent kind 0 renders the visible-files body and kind 1 the hidden-files body, each
        // using type as its title word.
        e_2.e(modifierCard0_2, shapeCard0, cardColorsCard0, cardElevationCard0, null, androidx.compose.runtime.internal.b_2.b(1641422352, CardContent(type, 0), composers), composer, 196608, 16)
        val modifierCard1 = androidx.compose.foundation.f.h(androidx.compose.foundation.layout.b_2.s(androidx.compose.ui.n_2.a, SupportUtils.dimenResToDp(composer, 2131165814)).then(w0_2.a), false, null, TypeNavigateCallback(navController, type, 1), 7)
        val cardColorsCard1 = e_2.o(AppColors.cardColor, composer)
        val cardElevationCard1 = e_2.p(SupportUtils.dimenResToDp(composer, 2131165425), 62)
        val shapeCard1 = p.f.a(SupportUtils.dimenResToDp(composer, 2131165779))
        val modifierCard1_2 = modifierCard1
        e_2.e(modifierCard1_2, shapeCard1, cardColorsCard1, cardElevationCard1, null, androidx.compose.runtime.internal.b_2.b(1559970809, CardContent(type, 1), composers), composer, 196608, 16)
        composers.p(true)
        // These run after the inner column is closed and before the outer one is, so they sit
        // below the cards.
        SupportUtils.videoScreenContent(bannerViewModel, composer, 8)
        BannerAdUtils.bannerAd(bannerViewModel, composer, 8)
        composers.p(true)
        // The restart scope can be null, and then nothing is stored. Otherwise d receives a
        // BannerScreenContent of kind 0 that calls showContent again with the same navController,
        // view model and type.
        val restartScope = composers.r()
        if (restartScope != null) {
            val recompose = BannerScreenContent(navController, bannerViewModel, type, changed, 0)
            restartScope.d = recompose
        }
    }
}
