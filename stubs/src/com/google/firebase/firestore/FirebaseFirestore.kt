// Stand-in for firebase-firestore (not served here): the members the app calls, no network.
package com.google.firebase.firestore

import com.google.firebase.Firebase

class FirebaseFirestore private constructor() {
    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
