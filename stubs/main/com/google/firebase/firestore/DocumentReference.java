// Stand-in for Firestore's document reference (see FirebaseFirestore). Values are kept as given.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /**
     * The document becomes exactly data.
     */
    public Task<Void> set(Map<String, ?> data) {
        db.documents.put(path, new HashMap<String, Object>(data));
        db.changed(path);
        return Tasks.forResult(null);
    }

    /**
     * With SetOptions.merge(), the fields are merged and the document created when absent.
     */
    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        Map<String, Object> document = db.documents.get(path);
        if (document == null) {
            return set(data);
        }
        document.putAll(data);
        db.changed(path);
        return Tasks.forResult(null);
    }

    /**
     * Fails when the document does not exist.
     */
    public Task<Void> update(Map<String, Object> data) {
        if (!db.documents.containsKey(path)) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        return set(data, SetOptions.merge());
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(db.snapshot(path));
    }

    /**
     * Fires with the current state, then after every write to this document, until removed.
     */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        if (!db.listeners.containsKey(path)) {
            db.listeners.put(path, new ArrayList<EventListener<DocumentSnapshot>>());
        }
        db.listeners.get(path).add(listener);
        db.deliver(path, listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                db.listeners.get(path).remove(listener);
            }
        };
    }
}
