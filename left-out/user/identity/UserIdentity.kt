/*
 * Holds a user's OneSignal and external ids and serializes both to JSON.
 */
package user.identity

import org.json.JSONObject

class UserIdentity(
    val onesignalId: String,
    val externalId: String
) {
    fun toJSONObject(): JSONObject {
        return JSONObject()
            .put("onesignalId", onesignalId)
            .put("externalId", externalId)
    }
}
