// Stand-in for firebase-firestore (not served here): the members the app calls, no network.
// Documents come from the JSON file named by the system property firestore.documents
// ({"collection": {"document": {"field": value}}}, e.g. stubs/firestore/documents.json); without it the
// database is empty, as a new project's is.
package com.google.firebase.firestore

import com.google.firebase.Firebase
import java.io.File
import org.json.JSONObject

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    /** The stored fields of [collectionPath]/[documentId], read afresh at each call; null when absent. */
    internal fun read(collectionPath: String, documentId: String): JSONObject? {
        val file = System.getProperty("firestore.documents")?.let { File(it) } ?: return null
        if (!file.isFile) return null
        // A nested collection path is looked up here as one key, while the SDK walks its segments.
        return JSONObject(file.readText()).optJSONObject(collectionPath)?.optJSONObject(documentId)
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
