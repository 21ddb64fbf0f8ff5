// Stand-in for Firestore's collection reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }

    /**
     * A new document with a generated id.
     */
    public Task<DocumentReference> add(Map<String, ?> data) {
        // Ids here are sequential, unlike Firestore's random generated ids.
        final DocumentReference reference = document(db.newId());
        return reference.set(data).continueWith(task -> reference);
    }
}
