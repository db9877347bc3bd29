// Stand-in for firebase-firestore (not served here): get() reads the document from the stand-in database.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * get() reads the file at the call, on the caller's thread, while the SDK reads asynchronously.
 */
class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    /** As the SDK's, the task's listeners run on the main thread; a missing document still succeeds. */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, firestore.read(collectionPath, id)))
}
