// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served; its servers
// cannot be had here): one in-memory store per process, with live document listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final Map<String, Map<String, Object>> documents = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextId;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    String newId() {
        return String.format("doc%016d", ++nextId);
    }

    DocumentSnapshot snapshot(String path) {
        Map<String, Object> data = documents.get(path);
        return new DocumentSnapshot(data == null ? null : new HashMap<>(data));
    }

    /**
     * Tells each listener of the document its new state, on the main thread as Firestore does.
     */
    void changed(String path) {
        List<EventListener<DocumentSnapshot>> current = listeners.get(path);
        if (current == null) {
            return;
        }
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(current)) {
            deliver(path, listener);
        }
    }

    void deliver(final String path, final EventListener<DocumentSnapshot> listener) {
        final DocumentSnapshot snapshot = snapshot(path);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EventListener<DocumentSnapshot>> current = listeners.get(path);
                if (current != null && current.contains(listener)) {
                    // The error is always null here, whereas Firestore can call a listener with a
                    // null value and an exception.
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }
}
