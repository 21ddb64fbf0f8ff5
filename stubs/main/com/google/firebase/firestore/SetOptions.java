// Stand-in for Firestore's write options (see FirebaseFirestore); only merge is used.
package com.google.firebase.firestore;

public class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    public static SetOptions merge() {
        return MERGE;
    }
}
