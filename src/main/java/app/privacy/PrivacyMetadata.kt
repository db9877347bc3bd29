/*
 * Three required strings, uid, originalName and originalPath, serialized by
 * PrivacyMetadataSerializer.
 */
package app.privacy

import kotlinx.serialization.Serializable

@Serializable
data class PrivacyMetadata(
    val uid: String,
    val originalName: String,
    val originalPath: String
)
