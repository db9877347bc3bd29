/*
 * Serializable route carrying a title and a path, and SerialName keeps its route name fixed.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welroto.easy.files.finder.graph.ImageScreen")
data class ImageScreen(val title:String,val path:String)
