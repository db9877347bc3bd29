package app.privacy

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

// Lambda bodies that capture a value, selected by [opcode].
// Opcode 0 is the app's navigation option; the library and ad-banner opcodes are not built.
class ActionDispatcher(
    val receiver: Any?,
    val opcode: Int,
) : (Any?) -> Any? {
    /**
     * Branches that only configure a builder or run an effect fall through to return Unit. Unknown
     * opcodes take the else branch, which requires the receiver to be an AdBannerHolder.
     * (That branch and the library opcodes are not built: here they do nothing.)
     */
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            0 -> {
                val builder = p1 as NavOptionsBuilder
                val navController = receiver as NavController
                builder.apply {
                        // Pops back to the graph's start destination, saving the popped state.
                        // launchSingleTop avoids stacking a second copy of the target, and
                        // restoreState brings back state saved for it earlier.
                        popUpTo(
                            navController.graph.startDestinationId,
                            ActionConfigurer(0) as PopUpToBuilder.() -> Unit
                        )
                        launchSingleTop = true
                        restoreState = true
                    }
            }
        }
        return Unit
    }
}
