/*
 * Serializable route carrying one type string, and SerialName keeps its route name fixed.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welroto.easy.files.finder.graph.PrivacyViewScreenRoutes")
data class PrivacyViewScreenRoutes(val type:String)
