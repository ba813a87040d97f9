// Stand-in for Cloud Firestore: collections come from the JSON file named by stoic.firestore.file.
package com.google.firebase.firestore;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public Query collection(String name) {
        return new Query(name, null, null, Long.MAX_VALUE);
    }
}
