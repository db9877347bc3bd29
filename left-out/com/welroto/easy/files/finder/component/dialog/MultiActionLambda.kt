/*
 * Works as a two-argument function that picks its behaviour from caseIndex. Cases 0, 1, 3 and the
 * fallback pass payload and arg1, cast to k_2, to a target call together with a c_2.c0 value. Case
 * 2 searches a character sequence for the first of several delimiters.
 */
package com.welroto.easy.files.finder.component.dialog

import app.serialization.DeferredAction
import ads.AdxClient
import androidx.compose.runtime.c_2
import androidx.compose.runtime.k_2
import androidx.navigation.NavController
import com.google.firebase.b_2
import com.welroto.easy.files.finder.screen.SplashScreen
import app.util.AppUtils

// variant is not stored; it only keeps this constructor apart from the list one.
class MultiActionLambda(val payload: Any?, variant: Int, val caseIndex: Int) : (Any?, Any?) -> Any? {

    /**
     * The list constructor always selects case 2, with the list as payload.
     */
    constructor(delimiters: List<String>) : this(delimiters, 0, 2)

    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (caseIndex) {
        0 ->  b_2.b(payload as DeferredAction, arg1 as k_2, c_2.c0(1))
        1 ->  SplashScreen(payload as NavController, arg1 as k_2, c_2.c0(9))
        2 -> {
            @Suppress("UNCHECKED_CAST")
            val delimiters = payload as List<String>
            val input = arg1 as CharSequence
            var startIndex = arg2 as Int
            when {
                // With one delimiter, indexOf does the search; for example, "a,b" with "," from 0
                // gives 1 to ",".
                delimiters.size == 1 -> {
                    val delimiter = delimiters.single()
                    val index = input.indexOf(delimiter, startIndex, ignoreCase = false)
                    if (index < 0) null else index to delimiter
                }
                else -> {
                    // A negative start is raised to 0 so the scan range never begins before the
                    // input.
                    if (startIndex < 0) startIndex = 0
                    // The range includes input.length, so an empty delimiter can still match at
                    // the very end.
                    val indices = startIndex..input.length
                    if (input is String) {
                        // Positions are tried from left to right, and at each one the first
                        // matching delimiter in list order wins, so ["ab","a"] on "xab" yields 1
                        // to "ab".
                        indices.firstNotNullOfOrNull { index ->
                            delimiters.firstOrNull { it.regionMatches(0, input, index, it.length, false) }?.let { index to it } }
                    } else {
                        indices.firstNotNullOfOrNull { index ->
                            delimiters.firstOrNull { it.regionMatches(0, input, index, it.length, false) }?.let { index to it } }
                    }
                }
            }?.let { it.first to it.second.length }
        }
        3 ->  AppUtils.NumericKeypad(payload as Function1<*, *>, arg1 as k_2, c_2.c0(1))
        else ->  AdxClient.NativeAds(payload as String, arg1 as k_2, c_2.c0(1))
    }
}
