/*
 * Serializable navigation route holding one string, and SerialName keeps its route name fixed.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welroto.easy.files.finder.graph.Confirm_password")
data class ConfirmPassword(val pass:String)
