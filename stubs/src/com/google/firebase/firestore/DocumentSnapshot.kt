// Stand-in for firebase-firestore (not served here): a read document and its mapping onto a model class.
package com.google.firebase.firestore

import org.json.JSONObject

class DocumentSnapshot internal constructor(val id: String, private val data: JSONObject?) {
    /**
     * As the SDK's mapper: null for a missing document; else the class's no-argument constructor, then
     * each stored field that the class declares, by name. Fields the document lacks keep their defaults.
     */
    fun <T> toObject(valueType: Class<T>): T? {
        val data = data ?: return null
        val instance = valueType.getDeclaredConstructor().newInstance()
        for (field in valueType.declaredFields) {
            if (!data.has(field.name)) continue
            field.isAccessible = true
            // Field types other than these four get a String, while the SDK's mapper also fills
            // lists, maps and nested classes.
            field.set(instance, when (field.type) {
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> data.getBoolean(field.name)
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> data.getInt(field.name)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> data.getLong(field.name)
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> data.getDouble(field.name)
                else -> data.getString(field.name)
            })
        }
        return instance
    }
}
