/*
 * A navigation route with one required type string and a fixed serial name.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.welroto.easy.files.finder.graph.ViewScreen")
@Serializable
data class ViewScreen(
    val type: String,
) {

}
