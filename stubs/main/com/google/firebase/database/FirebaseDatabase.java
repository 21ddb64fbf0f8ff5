// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served;
// its servers cannot be had here): one in-memory database per URL. It is always reachable, so
// ".info/connected" holds true.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> databases = new HashMap<>();

    final String url;
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String url) {
        this.url = url;
        values.put(".info/connected", true);
    }

    public static FirebaseDatabase getInstance() {
        return getInstance("default");
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (!databases.containsKey(url)) {
            databases.put(url, new FirebaseDatabase(url));
        }
        return databases.get(url);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
