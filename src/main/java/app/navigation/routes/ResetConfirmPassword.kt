/*
 * Serializable route holding one pass string, and its SerialName differs from the one on
 * ConfirmPassword.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welroto.easy.files.finder.graph.ResetConfirm_password")
data class ResetConfirmPassword(val pass:String)
