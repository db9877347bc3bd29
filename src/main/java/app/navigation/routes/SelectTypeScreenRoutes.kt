/*
 * A navigation route carrying a required type string under a fixed serial name.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.welroto.easy.files.finder.graph.SelectTypeScreenRoutes")
@Serializable
data class SelectTypeScreenRoutes(
    val type: String
) {

}
