package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The security-question screen: [change] is true when the user changes the saved email from the
 * private folder, false when it is set up or checked for a forgotten PIN.
 */
@SerialName("com.welroto.easy.files.finder.graph.SecurityQuestion")
@Serializable
data class SecurityQuestionRoute(
    val change: Boolean = false,
)
