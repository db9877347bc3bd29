/*
 * Passes the label "Submit" to q3_2.b unless the flag test below takes the other branch.
 */
package app.passcode

import functions.ThreeArgFunction
import androidx.compose.material3.q3_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.o_2

object SubmitButton : ThreeArgFunction {
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        val changed = (flags as Number).toInt()
        // Flags 16 masks to 16, so L() replaces drawing when x() is true; flags 17 masks to 17 and
        // draws.
        if ((changed and 0x51) == 16 && (composer as o_2).x()) {
            (composer as o_2).L()
        } else {
            q3_2.b("Submit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer as k_2, 6, 0,
                    131070)
        }
        return Unit
    }
}
