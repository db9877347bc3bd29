/*
 * Supplies navigation option blocks as a one-argument function object chosen by opcode. Opcodes 9,
 * 10, 13, 15, 17, 19 and 20 pop the back stack up to a password or security-question route, given
 * by name or by route class. Each hands popUpTo a new instance whose inner opcode marks the pop
 * inclusive. Opcode 0 saves popped state, and opcode 6 is a null test.
 */
package app.privacy

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.navigation.routes.ConfirmPassword
import app.navigation.routes.ResetConfirmPassword
import app.navigation.routes.SecurityQuestionRoute

// Lambda bodies without captured values, selected by [opcode].
class ActionConfigurer(
    val opcode: Int,
) : (Any?) -> Any? {
    /**
     * Every builder branch returns Unit, and opcode 6 returns a Boolean. The library roles of the
     * merged class (serializer lookups, JSON descriptors, a graphics layer, ad banners) are not built.
     */
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            // ActionDispatcher opcode 0 passes this when popping to the graph's start destination;
            // the saved state is what its restoreState brings back later.
            0 -> {
                val builder = p1 as PopUpToBuilder
                builder.saveState = true
                return Unit
            }
            6 -> {
                // Returns true only for a null argument.
                return p1 == null
            }
            9 -> {
                val builder = p1 as NavOptionsBuilder
                // A PopUpToBuilder.() -> Unit is a one-argument function at runtime, so the
                // builder arrives as p1. Used as nav options, this removes every entry above
                // "enter_password" and, being inclusive, that entry too.
                builder.popUpTo("enter_password", ActionConfigurer(11) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            10 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo("enter_password", ActionConfigurer(12) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            11 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            12 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            13 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo(ConfirmPassword::class, ActionConfigurer(14) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            14 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            15 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo("reset_enter_password", ActionConfigurer(16) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            16 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            17 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo(ResetConfirmPassword::class, ActionConfigurer(18) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            18 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            // Inner opcode 22 has no branch of its own and takes the else branch, which also sets
            // inclusive.
            19 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo("enter_password", ActionConfigurer(22) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            20 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo(SecurityQuestionRoute::class, ActionConfigurer(21) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            21 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            else -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
        }
    }
}
