// Stand-in for Firebase (firebase-firestore is not served here): the entry object the app reaches Firestore through.
package com.google.firebase

object Firebase
