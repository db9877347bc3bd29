/*
 * Wraps a UserIdentity as JSON under the "current" key.
 */
package user.identity

import org.json.JSONObject

class CurrentIdentityWrapper(
    val current: UserIdentity
) {
    fun toJSONObject(): JSONObject {
        return JSONObject()
            .put("current", current.toJSONObject())
    }
}
