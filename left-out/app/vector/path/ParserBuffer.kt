/*
 * Acts as one adapter class whose single delegate field takes a different role depending on the
 * constructor used, and whose many interface methods each cast delegate to the type that role
 * needs. The companion's parsePathString turns SVG-style path text into a list of path nodes,
 * using the given instance's delegate as a growable FloatArray of arguments. The other methods
 * forward menu, scroll, fling, ad, profile-install and latch callbacks to the cast delegate. A
 * method therefore only works on an instance built with the matching delegate, and a wrong pairing
 * fails with ClassCastException. The int constructor picks the delegate: a one-count latch, a
 * scope map used by add, remove and removeScope, a pool, or a HashSet.
 */
package app.vector.path

import ads.LoadedAd
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Chronometer
import androidx.appcompat.app.B_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.collection.M_2
import androidx.compose.animation.H_2
import androidx.compose.animation.I
import androidx.compose.animation.core.A_2
import androidx.compose.animation.core.n_2
import androidx.compose.animation.core.z_2
import androidx.compose.animation.f0_2
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.k_2
import androidx.compose.foundation.lazy.layout.o_2
import androidx.compose.foundation.lazy.p_2
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.Q0_2
import androidx.compose.runtime.U_2
import androidx.compose.ui.graphics.vector.i_2
import androidx.compose.ui.graphics.vector.l_2
import androidx.compose.ui.graphics.vector.m_2
import androidx.compose.ui.graphics.vector.q_2
import androidx.compose.ui.graphics.vector.r
import androidx.compose.ui.graphics.vector.s
import androidx.compose.ui.graphics.vector.t_2
import androidx.compose.ui.graphics.vector.u_2
import androidx.compose.ui.graphics.vector.w_2
import androidx.compose.ui.graphics.vector.x_2
import androidx.compose.ui.graphics.vector.y_2
import androidx.fragment.app.W_2
import androidx.profileinstaller.ProfileInstallReceiver
import cache.AdCache
import callback.PendingAdLoad
import com.cloud.hisavana.sdk.S_2
import com.cloud.hisavana.sdk.common.activity.HisavanaRewardedActivity
import com.cloud.hisavana.sdk.common.activity.TAdInterstitialActivity
import com.cloud.hisavana.sdk.common.util.HSChronometer
import com.cloud.hisavana.sdk.common.widget.video.AdVideoView
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.g_2
import com.google.android.gms.ads.internal.overlay.d_2
import com.google.android.gms.internal.ads.Cu
import com.google.android.gms.internal.ads.Ed
import com.google.android.gms.internal.ads.Er
import com.google.android.gms.internal.ads.Fh
import com.google.android.gms.internal.ads.Td
import com.google.android.gms.internal.ads.aA
import com.google.android.gms.internal.ads.fu
import com.google.android.gms.internal.ads.pr
import emoji.EmojiLoader
import executor.TaskExecutor
import inject.ValueProvider
import interstitial.InterstitialCallback
import intervals.IntervalList
import loader.AdRequestTask
import loading.LoadTimingListener
import logging.AppLogger
import mediation.AdLoadListener
import mediation.AdSlot
import menu.MenuBuilder
import menu.MenuBuilderCallback
import menu.MenuPresenterCallback
import persistence.EventStoreHelper
import pool.SimplePool
import report.Digests
import report.JsonWritable
import report.ReportSettings
import request.RequestDetails
import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener
import toolbar.ToolbarMenuListener
import unit.ScreenDensity
import video.VideoHolder
import java.io.IOException
import java.io.Serializable
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Shared implementation of many callbacks; [delegate] holds the object the current role works on.
 */
class ParserBuffer @JvmOverloads constructor(@JvmField var delegate: Any? = null) : SuccessListener, FailureListener,
    CancelListener, ValueProvider, pr, JsonWritable, LoadTimingListener, AdLoadListener, MenuPresenterCallback,
    MenuBuilderCallback, A_2, n_2, androidx.compose.foundation.lazy.layout.h_2, androidx.profileinstaller.a_2,
    com.cloud.hisavana.sdk.common.util.e_2, InterstitialCallback, Td, fu {

    companion object {
        /**
         * Volatile makes a write to this field visible to other threads without any locking.
         */
        @Volatile
        @JvmField
        var instance: ParserBuffer? = null

        /**
         * Parses SVG path data into path nodes; [buffer] holds the growable float array used for the arguments.
         */
        @JvmStatic
        fun parsePathString(buffer: ParserBuffer, pathData: String): ArrayList<Any> {
            // The caller must set buffer.delegate to a FloatArray of size at least one before
            // calling. The array doubles whenever it fills, and the grown array stays in the
            // buffer for later calls. Nodes are appended in text order, one per complete argument
            // group.
            val nodes = ArrayList<Any>()
            var end = pathData.length
            var pointer = 0
            // Skip whitespace before and after the path
            while (pointer < end && pathData[pointer] <= ' ') pointer++
            while (end > pointer && pathData[end - 1] <= ' ') end--
            var count = 0
            // Each pass handles one command letter and its arguments. pointer rests on the next
            // character to examine, so any text before the first letter is skipped.
            while (pointer < end) {
                var next = 0
                // The zero char marks that no command letter was found.
                var command = '\u0000'
                // Find the next command letter; 'e' belongs to numbers
                while (true) {
                    next = pointer + 1
                    command = pathData[pointer]
                    // OR with 0x20 folds ASCII upper case to lower case. The product test below is
                    // then non-positive exactly for letters a through z, and 101 ('e') is excluded
                    // so that exponent markers inside numbers are never taken as commands.
                    val lower = command.code or 0x20
                    if ((lower - 122) * (lower - 97) <= 0 && lower != 101) {
                        break
                    }
                    // Text that ends without another letter yields the zero command, which only
                    // moves pointer to the end so the outer loop stops.
                    if (next >= end) {
                        command = '\u0000'
                        break
                    }
                    pointer = next
                }
                if (command != '\u0000') {
                    // 122 is 'z' after folding, so only close commands skip argument parsing.
                    if ((command.code or 0x20) != 122) {
                        count = 0
                        while (true) {
                            while (next < end && pathData[next] <= ' ') next++
                            // Parsed float packed as (end index << 32) | float bits; NaN when nothing was read
                            val packed: Long = run parse@{
                                // Reaching the end returns NaN with the index unchanged, which
                                // tells the caller to stop reading arguments.
                                if (next == end) {
                                    return@parse (next.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var ch = pathData[next]
                                val negative = ch == '-'
                                var numStart: Int
                                // A lone minus, or a minus not followed by a digit or '.', yields
                                // NaN but advances past the sign. For example, '-L' leaves next on
                                // the L.
                                if (negative) {
                                    numStart = next + 1
                                    if (numStart == end) {
                                        return@parse (numStart.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                    ch = pathData[numStart]
                                    if ((ch - '0') !in 0..9 && ch != '.') {
                                        return@parse (numStart.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                } else {
                                    numStart = next
                                }
                                // Character look-ahead is bounded by the full string length, while
                                // every loop limit uses the trimmed end.
                                val fullLength = pathData.length
                                var signBits = 0L
                                var index = numStart
                                var mantissa = 0L
                                // Integer part: digits accumulate into mantissa. For '12.5' this
                                // loop leaves mantissa at 12 and intEnd on the '.'.
                                while (index != end) {
                                    val digit = ch - '0'
                                    if (digit !in 0..9) {
                                        break
                                    }
                                    mantissa = mantissa * 10L + digit
                                    index++
                                    if (index < fullLength) {
                                        ch = pathData[index]
                                        continue
                                    }
                                    ch = '\u0000'
                                }
                                val intEnd = index
                                // digitCount counts the significant digits read so far. The
                                // fraction branch adds the fraction digits to it by subtracting
                                // the negative exponent.
                                var digitCount = intEnd - numStart
                                var fracEnd: Int
                                var exponent: Int
                                val fracStart: Int
                                if (intEnd != end && ch == '.') {
                                    fracStart = intEnd + 1
                                    fracEnd = fracStart
                                    // Read four fraction digits at a time
                                    while (end - fracEnd >= 4) {
                                        // Four UTF-16 characters are packed into 16-bit lanes of
                                        // one Long. The mask test yields -1 when any lane is not a
                                        // decimal digit, which ends the fast loop. Otherwise the
                                        // multiply-and-shift gathers the lanes into one value from
                                        // 0 to 9999, read left to right.
                                        val chunk = pathData[fracEnd].code.toLong() or
                                            (pathData[fracEnd + 1].code.toLong() shl 16) or
                                            (pathData[fracEnd + 2].code.toLong() shl 32) or
                                            (pathData[fracEnd + 3].code.toLong() shl 48)
                                        val shifted = chunk - 13511005043687472L
                                        val value = if ((((chunk + 19703549022044230L) or shifted) and
                                                0x7f007f007f007fL.inv()) != 0L) {
                                            -1
                                        } else {
                                            ((shifted * 281475406208040961L) ushr 48).toInt()
                                        }
                                        if (value < 0) {
                                            break
                                        }
                                        // Appends four digits at once. For '.1250' this adds 1250
                                        // after multiplying the earlier digits by 10000.
                                        mantissa = mantissa * 10000L + value
                                        fracEnd += 4
                                    }
                                    var fracChar = if (fracEnd < fullLength) pathData[fracEnd] else '\u0000'
                                    // The per-character loop finishes the fraction, including the
                                    // up to three digits left when fewer than four remain.
                                    while (fracEnd != end) {
                                        val digit = fracChar - '0'
                                        if (digit !in 0..9) {
                                            break
                                        }
                                        mantissa = mantissa * 10L + digit
                                        fracEnd++
                                        fracChar = if (fracEnd < fullLength) pathData[fracEnd] else '\u0000'
                                    }
                                    // exponent becomes minus the number of fraction digits. For
                                    // '12.5' that is -1, which makes digitCount 3 and mantissa
                                    // 125.
                                    exponent = fracStart - fracEnd
                                    digitCount -= exponent
                                    ch = fracChar
                                } else {
                                    fracStart = intEnd
                                    fracEnd = fracStart
                                    exponent = 0
                                }
                                // Text with no digits on either side of the point, such as a bare
                                // '.', yields NaN at fracEnd.
                                if (digitCount == 0) {
                                    return@parse (fracEnd.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var numEnd: Int
                                var expValue: Int
                                // 101 is 'e' after folding. An optional sign follows, and the
                                // exponent digits are then added to exponent, so '1.5e3' ends with
                                // mantissa 15 and exponent 2.
                                if ((ch.code or 0x20) == 101) {
                                    numEnd = fracEnd + 1
                                    val expSign = if (numEnd < fullLength) pathData[numEnd] else '\u0000'
                                    val expNegative = expSign == '-'
                                    if (expNegative || expSign == '+') {
                                        numEnd = fracEnd + 2
                                    }
                                    var expChar = pathData[numEnd].code
                                    expValue = 0
                                    while (numEnd != end) {
                                        expChar -= 48
                                        if (expChar !in 0..9) {
                                            break
                                        }
                                        // Accumulation stops growing at 1024, so a huge written
                                        // exponent cannot overflow Int. Such values fall outside
                                        // every fast range below and go to the library parse.
                                        if (expValue < 1024) {
                                            expValue = expValue * 10 + expChar
                                        }
                                        numEnd++
                                        expChar = if (numEnd < fullLength) pathData[numEnd].code else 0
                                    }
                                    if (expNegative) {
                                        expValue = -expValue
                                    }
                                    exponent += expValue
                                } else {
                                    numEnd = fracEnd
                                    expValue = 0
                                }
                                var tooManyDigits = false
                                // With more than 19 digits, the accumulated mantissa cannot be
                                // relied on. Leading zeros and the point are therefore discounted
                                // from digitCount first.
                                if (digitCount > 19) {
                                    var leading = pathData[numStart]
                                    var scan = numStart
                                    while (numEnd != end && (leading == '0' || leading == '.')) {
                                        if (leading == '0') {
                                            digitCount--
                                        }
                                        scan++
                                        leading = if (scan < fullLength) pathData[scan] else '\u0000'
                                    }
                                    if (digitCount > 19) {
                                        // Keep only the first 19 significant digits
                                        var digitChar = pathData[numStart]
                                        // Digits are re-read from the integer part, then from the
                                        // fraction, until mantissa reaches 10^18. exponent becomes
                                        // the count of integer digits left unread, or minus the
                                        // fraction digits used, plus the written exponent.
                                        mantissa = 0L
                                        while (numStart != intEnd &&
                                            java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                            mantissa = mantissa * 10L + (digitChar - '0')
                                            numStart++
                                            digitChar = if (numStart < fullLength) pathData[numStart] else '\u0000'
                                        }
                                        if (java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) >= 0) {
                                            exponent = intEnd - numStart + expValue
                                        } else {
                                            var fracChar = pathData[fracStart]
                                            var fracIndex = fracStart
                                            while (fracIndex != fracEnd &&
                                                java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                                mantissa = mantissa * 10L + (fracChar - '0')
                                                fracIndex++
                                                fracChar = if (fracIndex < fullLength) pathData[fracIndex] else '\u0000'
                                            }
                                            exponent = fracStart - fracIndex + expValue
                                        }
                                        // tooManyDigits rules out the exact float path, because
                                        // the shortened mantissa is no longer exact.
                                        tooManyDigits = true
                                    }
                                }
                                // A mantissa up to 2^24 is exact as a Float, and an exponent from
                                // -10 to 10 indexes the powers table directly, so one multiply or
                                // divide gives the result. For example, '12.5' becomes 125f /
                                // powers[1].
                                if (-10 <= exponent && exponent < 11 && !tooManyDigits &&
                                    java.lang.Long.compareUnsigned(mantissa, 16777216L) <= 0) {
                                    // Exact float arithmetic is enough here
                                    var value = mantissa.toFloat()
                                    val powers = androidx.compose.ui.graphics.vector.b_2.a_4
                                    value = if (exponent < 0) {
                                        value / powers[-exponent]
                                    } else {
                                        value * powers[exponent]
                                    }
                                    if (negative) {
                                        value = -value
                                    }
                                    return@parse (numEnd.toLong() shl 32) or (value.toRawBits().toLong() and 0xffffffffL)
                                }
                                // A zero mantissa that missed the fast path, such as '0e50',
                                // returns a zero carrying the parsed sign.
                                if (mantissa == 0L) {
                                    return@parse (numEnd.toLong() shl 32) or
                                        ((if (negative) -0.0f else 0.0f).toRawBits().toLong() and 0xffffffffL)
                                }
                                if (-126 <= exponent && exponent < 128) {
                                    // 128-bit product with the power-of-ten table, then rounding to a double
                                    val factor = androidx.compose.ui.graphics.vector.b_2.b[exponent + 325]
                                    // The mantissa is shifted so its top bit is set. The upper 64
                                    // bits of its product with the table entry are then assembled
                                    // from 32-bit halves.
                                    val leadingZeros = mantissa.countLeadingZeroBits()
                                    val normalized = mantissa shl leadingZeros
                                    val lo = normalized and 0xffffffffL
                                    val hi = normalized ushr 32
                                    val factorLo = factor and 0xffffffffL
                                    val factorHi = factor ushr 32
                                    val cross = factorHi * lo
                                    val product = hi * factorHi +
                                        ((hi * factorLo + ((lo * factorLo) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                                        (cross ushr 32)
                                    val upperBit = (product ushr 63).toInt()
                                    val shifted = product ushr (upperBit + 9)
                                    var exp2 = leadingZeros + (upperBit xor 1)
                                    val low9 = product and 0x1ffL
                                    // When the low nine bits are all ones, or the product sits
                                    // exactly on a halfway case, rounding cannot be decided here.
                                    // The code then falls through to the library parse, as it also
                                    // does when the biased exponent is outside 1 to 2046.
                                    if (low9 != 511L && (low9 != 0L || (shifted and 3L) != 1L)) {
                                        var rounded = (shifted + 1L) ushr 1
                                        // A rounding carry past 53 bits lowers exp2, which raises
                                        // the biased exponent by one, and the significand restarts
                                        // at its lowest normalized value.
                                        if (rounded >= 9007199254740992L) {
                                            exp2--
                                            rounded = 4503599627370496L
                                        }
                                        val fraction = rounded and 0x10000000000000L.inv()
                                        val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - exp2
                                        if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                            if (negative) {
                                                signBits = Long.MIN_VALUE
                                            }
                                            // The value is built as a Double and narrowed to
                                            // Float, which rounds a second time.
                                            val value = Double.fromBits((biasedExponent shl 52) or fraction or signBits).toFloat()
                                            return@parse (numEnd.toLong() shl 32) or
                                                (value.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }
                                // Every remaining case uses String.toFloat on the text starting at
                                // next, so the minus sign is included. Out-of-range values come
                                // back from that parse as infinity or zero.
                                val value = pathData.substring(next, numEnd).toFloat()
                                (numEnd.toLong() shl 32) or (value.toRawBits().toLong() and 0xffffffffL)
                            }
                            // The upper half moves next past the number, and the lower half holds
                            // the Float bits.
                            next = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!value.isNaN()) {
                                // Storing at count and growing once count reaches the size always
                                // leaves one free slot for the next write. A size-1 array becomes
                                // size 2 after the first argument.
                                val floats = buffer.delegate as FloatArray
                                floats[count] = value
                                count++
                                if (count >= floats.size) {
                                    val grown = FloatArray(count * 2)
                                    buffer.delegate = grown
                                    System.arraycopy(floats, 0, grown, 0, floats.size)
                                }
                            }
                            // Commas between arguments are skipped. A NaN result means the next
                            // character starts a command or is not a number, and it ends this
                            // command's arguments.
                            while (next < end && pathData[next] == ',') next++
                            if (next >= end || value.isNaN()) {
                                break
                            }
                        }
                    }
                    // pointer now sits after the arguments, and the next pass scans from there for
                    // a letter.
                    pointer = next
                    // The array is read again because the argument loop may have replaced it with
                    // a grown copy.
                    val args = buffer.delegate as FloatArray
                    // Close commands add the shared node j_2.c and use no arguments.
                    if (command == 'z' || command == 'Z') {
                        nodes.add(androidx.compose.ui.graphics.vector.j_2.c)
                    } else {
                        when (command) {
                            'm' -> {
                                // A relative move with fewer than two arguments adds nothing.
                                // After the first pair, later pairs produce u_2 nodes, the same
                                // type that 'l' produces.
                                val last = count - 2
                                if (last >= 0) {
                                    nodes.add(androidx.compose.ui.graphics.vector.v_2(args[0], args[1]))
                                    for (i in 2..last step 2) {
                                        nodes.add(u_2(args[i], args[i + 1]))
                                    }
                                }
                            }
                            'M' -> {
                                // A move with fewer than two arguments adds nothing. Later pairs
                                // produce m_2 nodes, the same type that 'L' produces.
                                val last = count - 2
                                if (last >= 0) {
                                    nodes.add(androidx.compose.ui.graphics.vector.n_2(args[0], args[1]))
                                    for (i in 2..last step 2) {
                                        nodes.add(m_2(args[i], args[i + 1]))
                                    }
                                }
                            }
                            'l' -> {
                                // Arguments are consumed in pairs, and an odd count leaves the
                                // last value unused. For example, count 5 builds two nodes.
                                for (i in 0..count - 2 step 2) {
                                    nodes.add(u_2(args[i], args[i + 1]))
                                }
                            }
                            'L' -> {
                                for (i in 0..count - 2 step 2) {
                                    nodes.add(m_2(args[i], args[i + 1]))
                                }
                            }
                            'h' -> {
                                // One node is built per argument, and count 0 builds none.
                                for (i in 0..count - 1) {
                                    nodes.add(t_2(args[i]))
                                }
                            }
                            'H' -> {
                                for (i in 0..count - 1) {
                                    nodes.add(l_2(args[i]))
                                }
                            }
                            'v' -> {
                                for (i in 0..count - 1) {
                                    nodes.add(androidx.compose.ui.graphics.vector.z_2(args[i]))
                                }
                            }
                            'V' -> {
                                for (i in 0..count - 1) {
                                    nodes.add(androidx.compose.ui.graphics.vector.A_2(args[i]))
                                }
                            }
                            'c' -> {
                                // Arguments are consumed in groups of six, and a leftover partial
                                // group is dropped. For example, count 8 gives one node.
                                for (i in 0..count - 6 step 6) {
                                    nodes.add(s(args[i], args[i + 1], args[i + 2], args[i + 3], args[i + 4], args[i + 5]))
                                }
                            }
                            'C' -> {
                                for (i in 0..count - 6 step 6) {
                                    nodes.add(
                                        androidx.compose.ui.graphics.vector.k_2(
                                            args[i], args[i + 1], args[i + 2], args[i + 3], args[i + 4], args[i + 5]
                                        )
                                    )
                                }
                            }
                            's' -> {
                                // Arguments are consumed in groups of four, and any remainder is
                                // ignored.
                                for (i in 0..count - 4 step 4) {
                                    nodes.add(x_2(args[i], args[i + 1], args[i + 2], args[i + 3]))
                                }
                            }
                            'S' -> {
                                for (i in 0..count - 4 step 4) {
                                    nodes.add(
                                        androidx.compose.ui.graphics.vector.p_2(args[i], args[i + 1], args[i + 2], args[i + 3])
                                    )
                                }
                            }
                            'q' -> {
                                for (i in 0..count - 4 step 4) {
                                    nodes.add(w_2(args[i], args[i + 1], args[i + 2], args[i + 3]))
                                }
                            }
                            'Q' -> {
                                for (i in 0..count - 4 step 4) {
                                    nodes.add(
                                        androidx.compose.ui.graphics.vector.o_2(args[i], args[i + 1], args[i + 2], args[i + 3])
                                    )
                                }
                            }
                            't' -> {
                                for (i in 0..count - 2 step 2) {
                                    nodes.add(y_2(args[i], args[i + 1]))
                                }
                            }
                            'T' -> {
                                for (i in 0..count - 2 step 2) {
                                    nodes.add(q_2(args[i], args[i + 1]))
                                }
                            }
                            'a' -> {
                                // Each arc takes seven values. The fourth and fifth become the two
                                // Boolean flags, true for any non-zero value.
                                for (i in 0..count - 7 step 7) {
                                    val arc = r(
                                        args[i], args[i + 1], args[i + 2],
                                        java.lang.Float.compare(args[i + 3], 0.0f) != 0,
                                        java.lang.Float.compare(args[i + 4], 0.0f) != 0,
                                        args[i + 5], args[i + 6]
                                    )
                                    nodes.add(arc)
                                }
                            }
                            else -> {
                                // Letters not matched above, such as 'b', reach this branch. Only
                                // 'A' is accepted, and anything else throws.
                                if (command != 'A') {
                                    throw IllegalArgumentException("Unknown command for: $command")
                                }
                                for (i in 0..count - 7 step 7) {
                                    val arc = i_2(
                                        args[i], args[i + 1], args[i + 2],
                                        java.lang.Float.compare(args[i + 3], 0.0f) != 0,
                                        java.lang.Float.compare(args[i + 4], 0.0f) != 0,
                                        args[i + 5], args[i + 6]
                                    )
                                    nodes.add(arc)
                                }
                            }
                        }
                    }
                } else {
                    // A zero command means the rest of the text held no letter, and moving pointer
                    // to next ends the outer loop.
                    pointer = next
                }
            }
            return nodes
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        // Forwards the mode change to the ActionMenuView's O callback, only when that callback is
        // set.
        val callback = (delegate as ActionMenuView).O
        callback?.A(menu)
    }

    override fun B(value: Float, velocity: Float): Float {
        val calculator = delegate as I
        val b1 = calculator.b(velocity)
        val d1 = androidx.compose.animation.J_2.a
        val d2 = (calculator.a * calculator.b).toDouble()
        val f3 = (Math.exp(d1 / (d1 - 1.0) * b1) * d2).toFloat()
        return Math.signum(velocity) * f3 + value
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        // Hands the opened menu to the Window.Callback of the B_2's y field when there is one. The
        // submenu is reported as handled in every case.
        val callback: Window.Callback? = (delegate as B_2).y.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun D(i: Int): Float {
        // Returns the stored m of the entry in i().j whose a equals i. When no entry matches, it
        // estimates from the integer average of the entries' n plus info.p. An empty list gives 0.
        val state = delegate as p_2
        val info = state.i()
        if ((info.j as List<*>).isEmpty()) {
            return 0.0f
        }
        val items = info.j as List<*>
        val size = items.size
        var found: Any? = null
        for (index in 0 until size) {
            val candidate = items[index]
            if ((candidate as k_2).a == i) {
                found = candidate
                break
            }
        }
        val item = found as k_2?
        val offset: Float
        if (item == null) {
            var total = 0
            for (index in 0 until items.size) {
                total += (items[index] as k_2).n
            }
            // Integer division truncates. For example, n values 100 and 121 average to 110, and
            // adding p of 10 gives 120. With i 5, g() 2 and h() 30, the estimate is 3 * 120 - 30 =
            // 330.
            val average = total / items.size + info.p
            offset = ((i - state.g()) * average).toFloat() - state.h()
        } else {
            offset = item.m.toFloat()
        }
        return offset
    }

    override fun E(map: HashMap<*, *>) {
        // Stores the map's toString form, such as {a=1}, as the request parameters, replacing any
        // previous value.
        val text = map.toString()
        (delegate as RequestDetails).params = text
    }

    override fun F(): Int {
        return (delegate as p_2).g()
    }

    override fun onFailure(e: Exception) {
        (delegate as CountDownLatch).countDown()
    }

    fun acceptIntervals(list: IntervalList) {}

    @Suppress("UNCHECKED_CAST")
    fun add(key: Any, scope: Any) {
        // Each key maps either to one scope object or to an M_2 collection of scopes. e(key)
        // returns the slot index when the key is present, and otherwise a negative value whose
        // bitwise inverse is used as the index to write.
        val map = delegate as androidx.collection.J_2<Any, Any>
        val slot = map.e(key)
        val absent = slot < 0
        val existing: Any? = if (absent) null else map.c[slot]
        var value = scope
        // Adding A and then B under one key replaces A with an M_2 holding both. Adding a scope
        // identical to the single stored one keeps it as is, and a further scope on an existing
        // M_2 goes through d.
        if (existing != null) {
            if (existing is M_2<*>) {
                (existing as M_2<Any>).d(scope)
                value = existing
            } else if (existing !== scope) {
                val set = M_2<Any>()
                set.d(existing)
                set.d(scope)
                value = set
            } else {
                value = existing
            }
        }
        if (absent) {
            val index = slot.inv()
            map.b[index] = key
            map.c[index] = value
        } else {
            map.c[slot] = value
        }
    }

    fun getError(): DrmSession.DrmSessionException {
        return delegate as DrmSession.DrmSessionException
    }

    fun getFontLoadState(): Q0_2 {
        // When the loader reports state 1, the result is j_2(true) right away. Otherwise a
        // snapshot state starting at false is returned, and f(state, this) is registered as the
        // loader's init callback.
        val loader = EmojiLoader.get()
        val result: Q0_2
        if (loader.getLoadState() == 1) {
            result = androidx.compose.ui.text.platform.j_2(true)
        } else {
            val state: ParcelableSnapshotMutableState = androidx.compose.runtime.c_2.P(false, U_2.f)
            loader.registerInitCallback(androidx.compose.ui.text.platform.f(state, this))
            result = state
        }
        return result
    }

    fun getSchemeUuid(): UUID {
        return g_2.a
    }

    fun getState(): Int {
        return 1
    }

    fun requireItem(index: Int) {
        if (index >= 0) {
            val list = delegate as IntervalList
            if (index < list.size) {
                val content: o_2 = list.get(index).value
                throw ClassCastException()
            }
        }
    }

    fun releaseIntervals(list: IntervalList) {}

    @Suppress("UNCHECKED_CAST")
    fun remove(key: Any, scope: Any): Boolean {
        // Returns whether anything was removed. For an M_2 entry, the key is dropped with g only
        // when j removed the scope and b() holds afterwards. A single stored value is dropped when
        // it equals scope, and a missing key returns false.
        val map = delegate as androidx.collection.J_2<Any, Any>
        val existing = map.b(key)
        var removed = false
        if (existing == null) {
            return false
        }
        if (existing is M_2<*>) {
            val set = existing as M_2<Any>
            val result = set.j(scope)
            if (result && set.b()) {
                map.g(key)
            }
            return result
        }
        if (existing == scope) {
            map.g(key)
            removed = true
        }
        return removed
    }

    @Suppress("UNCHECKED_CAST")
    fun removeScope(scope: Any) {
        // Walks the map's raw storage. metadata holds one byte per slot, eight to a Long, and a
        // byte below 128 marks a slot in use, whose key and value sit at the same index in b and
        // c.
        val map = delegate as androidx.collection.J_2<Any, Any>
        val metadata = map.a
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                // Skip groups whose slots are all empty or deleted
                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                    // Every group but the last scans all eight bytes. When group equals lastIndex
                    // the shift yields 1, so only seven are scanned. For example, metadata of size
                    // 3 gives lastIndex 1 and scans 8 bytes, then 7.
                    val groupSize = 8 - ((group - lastIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((word and 0xffL) < 128L) {
                            val index = (group shl 3) + j
                            val key = map.b[index]
                            val value = map.c[index]
                            val empty: Boolean
                            // The scope is removed from a collection, and the slot is freed
                            // through h when b() holds afterwards. A single value frees its slot
                            // only when it is the same object as scope.
                            if (value is M_2<*>) {
                                val set = value as M_2<Any>
                                set.j(scope)
                                empty = set.b()
                            } else {
                                empty = value === scope
                            }
                            if (empty) {
                                map.h(index)
                            }
                        }
                        // Shifts the local copy so the next slot's byte becomes the lowest.
                        // Freeing a slot does not change this copy, so the scan continues over the
                        // same group.
                        word = word shr 8
                    }
                    // Only the last group is shorter than eight, so finishing it ends the walk.
                    if (groupSize != 8) {
                        return
                    }
                }
                if (group == lastIndex) {
                    return
                }
                group++
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Asks each menu listener in the toolbar's CopyOnWriteArrayList, in order, through
        // o(item), iterating over a snapshot of the list. The first listener that returns true
        // stops the loop with true. false comes back when none does or when T is null.
        val listener = (delegate as ActionMenuView).T
        if (listener != null) {
            val iterator = (((listener as ToolbarMenuListener).toolbar as Toolbar).d0.c as CopyOnWriteArrayList<*>).iterator()
            do {
                if (!iterator.hasNext()) {
                    return false
                }
            } while (!(iterator.next() as W_2).a.o(item))
            return true
        }
        return false
    }

    override fun b(): Int {
        return (delegate as p_2).i().m
    }

    override fun c(o1: Any?) {
        val listener: aA = delegate as Fh
        val result = o1 as com.google.android.gms.ads.nonagon.signalgeneration.t_2
        // Posts the result wrapped in Er with code 19 while holding the listener's monitor, so it
        // cannot run at the same time as the call in j, which locks the same object.
        synchronized(listener) {
            listener.d1(Er(result, 19))
        }
    }

    /**
     * Elapsed time is a wall-clock difference in milliseconds, so startTime must come from
     * System.currentTimeMillis.
     */
    override fun onLoaded(code: Int, startTime: Long) {
        (delegate as AdRequestTask).tracker.trackSuccess(code, System.currentTimeMillis() - startTime)
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (delegate as B_2).p(menu)
    }

    override fun f(i: Int, serializable: Serializable?) {
        // Maps the profile-install result code to its name. Codes without a name, such as 9, log
        // an empty message.
        val s1 = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors together with the passed object, which must then
        // be a Throwable or null or the cast throws. All other codes log at debug level. The code
        // is then stored as the receiver's result in every case.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", s1)
        } else {
            Log.e("ProfileInstaller", s1, serializable as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(i)
    }

    override fun g(i: Int, s1: String?, s2: String?, z: Boolean) {
        // Ignores all four arguments and only calls N on the d_2's listener when it is present.
        val listener: Ed? = (delegate as d_2).d
        listener?.N()
    }

    override fun get(): Any {
        // Each call builds a new EventStoreHelper on the Context held by the delegate, using the
        // fixed database name and the current schema version.
        val context = (delegate as androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2).a as Context
        val version = EventStoreHelper.SCHEMA_VERSION
        return EventStoreHelper(context, "com.google.android.datatransport.events", version)
    }

    override suspend fun h(block: suspend ScrollScope.() -> Unit) {
        // Runs the scroll block through the p_2 delegate at default mutate priority, suspending
        // until d returns.
        val priority = MutatePriority.Default
        (delegate as p_2).d(priority, block)
    }

    override fun i(): Float {
        // Returns zero whatever the state.
        return 0.0f
    }

    override fun j(e1: Throwable) {
        // Reports the failure message, which may be null, as Cu with code 7, under the same lock
        // that c uses.
        val listener: aA = delegate as Fh
        val message = e1.message
        synchronized(listener) {
            listener.d1(Cu(message, 7))
        }
    }

    override fun k(): Int {
        // Returns a of the last entry in i().j, or 0 when the list is empty.
        val item = ((delegate as p_2).i().j as List<*>).lastOrNull() as k_2?
        return item?.a ?: 0
    }

    override fun l() {
        // Dismisses the dialog and passes the remaining countdown duration to the chronometer's c.
        // It calls b() on the video view only when playback has not completed, then clears the
        // show-retain flag. Each missing view or dialog is skipped.
        val activity = delegate as HisavanaRewardedActivity
        val dialog: Dialog? = activity.z
        dialog?.dismiss()
        val chronometer: HSChronometer? = activity.p
        chronometer?.c(activity.J.getCountdownRemainDuration())
        if (!activity.J.isPlayComplete()) {
            val holder: VideoHolder? = activity.v
            if (holder != null) {
                val videoView: AdVideoView? = holder.videoView
                videoView?.b()
            }
        }
        activity.J.setShowRetainDialog(false)
    }

    override fun m() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun n(f1: Float, l: Long): Float {
        // l is in nanoseconds, and dividing by 1,000,000 truncates it to whole milliseconds,
        // matching z's output. The elapsed fraction is millis over the fling duration c, or 1 when
        // the duration is not positive. The result scales progress.b * fling.b / duration by 1000,
        // with the sign of fling.a.
        val millis = l / 1000000L
        val fling: H_2 = (delegate as I).a(f1)
        val duration = fling.c
        val progress = androidx.compose.animation.b_2.a(if (duration > 0L) millis.toFloat() / duration else 1.0f)
        return Math.signum(fling.a) * progress.b * fling.b / duration * 1000.0f
    }

    override fun onReportEvent(event: String) {
        // The activity is held weakly. A cleared reference, a missing activity or a null J makes
        // this a no-op. Otherwise an S_2 task carrying J and the event goes to the shared
        // executor.
        val reference: Reference<*>? = delegate as WeakReference<*>?
        if (reference == null) {
            return
        }
        val activity = reference.get() as TAdInterstitialActivity? ?: return
        val dto: AdsDTO? = activity.J
        if (dto != null) {
            val task = S_2(dto, event)
            TaskExecutor.INSTANCE.submit(task)
        }
    }

    override fun onAdLoaded() {
        // ConcurrentHashMap rejects null keys and values, so the slot id and the loaded ad must
        // both be non-null, or put throws NullPointerException.
        val pending = delegate as PendingAdLoad
        ((pending.cache as AdCache).ads as ConcurrentHashMap<Any?, Any?>).put((pending.slot as AdSlot).id, pending.ad as LoadedAd)
    }

    override fun onSuccess(o1: Any?) {
        (delegate as CountDownLatch).countDown()
    }

    override fun p() {
        // Stops the chronometer, dismisses the dialog, clears the retain flag, then calls e(true,
        // null). Unlike l, it leaves the countdown duration and the video view untouched.
        val activity = delegate as HisavanaRewardedActivity
        val chronometer: Chronometer? = activity.p
        chronometer?.stop()
        val dialog: Dialog? = activity.z
        dialog?.dismiss()
        activity.J.setShowRetainDialog(false)
        activity.e(true, null)
    }

    override fun q(i: Int, i1: Int) {
        (delegate as p_2).l(i, i1)
    }

    override fun r(f1: Float, l: Long, f2: Float): Float {
        // Uses the same nanosecond-to-millisecond truncation and elapsed fraction as n. It returns
        // f1 offset by sign(fling.a) * fling.b times the a of b_2.a(fraction).
        val millis = l / 1000000L
        val fling: H_2 = (delegate as I).a(f2)
        val duration = fling.c
        val fraction = if (duration > 0L) millis.toFloat() / duration else 1.0f
        return Math.signum(fling.a) * fling.b * androidx.compose.animation.b_2.a(fraction).a + f1
    }

    @Throws(IOException::class)
    override fun writeJson(writer: JsonWriter) {
        val settings = ReportSettings.DEFAULT
        writer.name("params").beginObject()
        // delegate must hold the raw body bytes. Flag 0 of android.util.Base64 is DEFAULT, which
        // inserts line breaks into the encoded text.
        val body = delegate as ByteArray
        val length = body.size
        val encoded = Base64.encodeToString(body, 0)
        // The 10000 limit applies to the raw byte count. For example, a 12,000-byte body writes no
        // body field, only bodydigest when the MD5 of the encoded text is available, and
        // bodylength 12000 is written in either case.
        if (length < 10000) {
            writer.name("body").value(encoded)
        } else {
            val digest = Digests.hash(encoded, "MD5")
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    override fun t(): Int {
        return (delegate as p_2).h()
    }

    override fun onRender() {
        // Applies the same weak-reference guard as onReportEvent. When the activity and its v are
        // both present, d(v) is called on the activity.
        val reference: Reference<*>? = delegate as WeakReference<*>?
        if (reference == null) {
            return
        }
        val activity = reference.get() as TAdInterstitialActivity? ?: return
        val content = activity.v
        if (content != null) {
            activity.d(content)
        }
    }

    override fun onIdle() {}

    override fun onTimeout() {
        com.cloud.hisavana.sdk.y_2.f().d(3, "InterActivity", "timeoutShutdown")
    }

    override fun onCanceled() {
        (delegate as CountDownLatch).countDown()
    }

    override fun onLoadFailed(startTime: Long, message: String?, code: Int) {
        (delegate as AdRequestTask).tracker.trackFailure(code, System.currentTimeMillis() - startTime, null, null, message)
    }

    override fun z(f1: Float): Long {
        // Treats exp(b(f1) / (J_2.a - 1)) as seconds, truncates it to whole milliseconds and
        // converts the result to nanoseconds. For example, a value of 0.25 gives 250 ms, that is
        // 250,000,000 ns, which n and r convert back by dividing by 1,000,000.
        return (Math.exp((delegate as I).b(f1) / (androidx.compose.animation.J_2.a - 1.0)) * 1000.0).toLong() * 1000000L
    }

    constructor(bs: ByteArray) : this() {
        // Builds an AES/CBC/PKCS5Padding cipher in encrypt mode from the key bytes and stores it
        // in delegate. The key length must be one that AES accepts. Any exception is logged
        // through AppLogger instead of propagating.
        val iv = "abcdefghijk1mnop".toByteArray()
        try {
            var secretKey = SecretKeySpec(bs, "AES")
            delegate = Cipher.getInstance("AES/CBC/PKCS5Padding")
            (delegate as Cipher).init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))

            secretKey = SecretKeySpec(bs, "AES")
            (Cipher.getInstance("AES/CBC/PKCS5Padding")).init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        } catch (e: Exception) {
            AppLogger.INSTANCE.error(Log.getStackTraceString(e))
        }
    }

    override fun get(i: Int): z_2 {
        // The index is ignored, and the same z_2 delegate is returned for every i.
        return delegate as z_2
    }

    constructor(density: ScreenDensity) : this(I(density, f0_2.a))

    constructor(i: Int) : this() {
        // Code 1 backs the latch callbacks, 18 the scope map used by add, remove and removeScope,
        // and 20 a SimplePool of size 1. Any other value gives a HashSet.
        when (i) {
            1 -> delegate = CountDownLatch(1)
            18 -> {
                val emptyGroup = androidx.collection.S_2.a
                delegate = androidx.collection.J_2<Any, Any>()
            }
            20 -> delegate = SimplePool(1)
            else -> delegate = HashSet<Any>()
        }
    }

    constructor(view: View) : this() {
        // API 30 and later use x_2 with its d set to the view, and earlier levels use e_2. Both
        // receive the view and 21.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = androidx.core.view.x_2(view, 21)
            controller.d = view
            delegate = controller
        } else {
            delegate = com.transsion.core.pool.e_2(view, 21)
        }
    }
}
