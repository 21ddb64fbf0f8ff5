// Stand-in for the Realtime Database's query (see FirebaseDatabase).
package com.google.firebase.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Query {
    final FirebaseDatabase db;
    final String path;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /**
     * The listener gets the path's value at once, on the main thread.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Log.i("FirebaseDatabase", "listening to " + path + " of " + db.url);
        if (!db.listeners.containsKey(path)) {
            db.listeners.put(path, new ArrayList<ValueEventListener>());
        }
        final List<ValueEventListener> current = db.listeners.get(path);
        current.add(listener);
        // The snapshot is delivered once; unlike Firebase, which calls again on each change,
        // nothing here fires the listener again.
        final DataSnapshot snapshot = new DataSnapshot(db.values.get(path));
        db.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current.contains(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Log.i("FirebaseDatabase", "stopped listening to " + path + " of " + db.url);
        List<ValueEventListener> current = db.listeners.get(path);
        if (current != null) {
            current.remove(listener);
        }
    }
}
