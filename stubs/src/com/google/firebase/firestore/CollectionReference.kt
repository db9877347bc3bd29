// Stand-in for firebase-firestore (not served here): a collection of the stand-in database.
package com.google.firebase.firestore

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)
}
