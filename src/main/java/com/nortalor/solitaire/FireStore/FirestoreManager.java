/*
 * Bridges native code to Cloud Firestore. Each public static method takes plain strings and
 * switches to the UI thread of the activity returned by AppActivity.getActivityRef(). It then runs
 * one read, write or listener call against the shared singleton's db and reports through the two
 * native callbacks, passing eventName back so native code can match the reply to its request.
 * Writes first turn a JSON string into a map: JSONObject makes every value a string, while Gson
 * keeps JSON types. getInstance() and then initialiseTheFireStore() must run before any other
 * method, since every method reads mFirestoreManager.db. The two listener registrations are the
 * only state kept between calls.
 */
package com.nortalor.solitaire.FireStore;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortalor.solitaire.AppActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FirestoreManager
{
    /**
     * The static methods use this field directly instead of calling getInstance(), so it must
     * already be non-null when they run.
     */
    private static FirestoreManager mFirestoreManager;

    /**
     * Null until initialiseTheFireStore() sets it; every read and write goes through this
     * instance.
     */
    FirebaseFirestore db;
    Context context;
    /**
     * Live listener started by setR2NodeListener, kept so removeR2NodeListener can detach it. It
     * is separate from the user-node slot, so both listeners can be live at once.
     */
    ListenerRegistration r2NodeListenerRegistration=null;
    /**
     * Live listener started by setRealTimeReadListener, kept so removeUserNodeListenerRegistration
     * can detach it.
     */
    ListenerRegistration userNodeListenerRegistration=null;

    FirestoreManager()
    {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FirestoreManager getInstance()
    {
        if(mFirestoreManager == null)
        {
            mFirestoreManager = new FirestoreManager();
        }
        return mFirestoreManager;
    }


    public void initialiseTheFireStore(Context context)
    {
        this.context = context;
        // Uses Firestore's default instance; the stored context is not passed to it.
        db = FirebaseFirestore.getInstance();

    }

    public static void addUser(String userId,String jsonString, String eventName)
    {
        // With no activity, nothing is queued and neither native callback fires for this
        // eventName.
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread
                    HashMap<String, String> userData = new HashMap<>();
                    try {
                        // Malformed JSON throws JSONException here; the empty catch below swallows
                        // it, so native code gets no callback at all.
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // getString turns non-string values into text, so
                            // {"score":3,"ok":true} becomes the map {score="3", ok="true"}, and a
                            // nested object is stored as its JSON text.
                            String value = json.getString(key);
                            userData.put(key, value);
                        }

                        // The userId names the collection itself, and add() gives each call a new
                        // document with a generated ID. Repeated calls therefore pile up documents
                        // rather than overwrite one.
                        System.out.println("json : " + json);
                        System.out.println("map : " + userData);
                        // Adding a new document to the collection
                        mFirestoreManager.db.collection(userId)
                                .add(userData)
                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                    @Override
                                    public void onSuccess(DocumentReference documentReference) {
                                        Log.d("", "DocumentSnapshot added with ID: " + documentReference.getId());
                                        // Only the fixed "SUCCESS" goes back; the generated
                                        // document ID is logged but not passed on.
                                        mFirestoreManager.firestoreResponse(eventName, "SUCCESS");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w("", "Error adding document", e);
                                        mFirestoreManager.firestoreFailure(eventName, "ERROR");

                                    }
                                });

                    } catch (Exception e) {


                    }
                }
            });
        }
    }

    /**
     * Writes gameName/userId with merge: keys in the JSON overwrite those fields, other fields
     * already on the document stay, and the document is created if absent. Values become strings
     * just as in addUser.
     */
    public static void updateGameStars(String gameName, String userId,String jsonString, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread
                    HashMap<String, String> stars = new HashMap<>();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = json.getString(key);
                            // Like addUser, a later duplicate key in the iteration simply replaces
                            // the earlier map entry.
                            stars.put(key, value);
                        }

                        System.out.println("json : " + json);
                        System.out.println("map : " + stars);
                        //Creating a document reference for the collection
                        mFirestoreManager.db.collection(gameName).document(userId)
                                .set(stars, SetOptions.merge())
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("setUserData", "DocumentSnapshot successfully written!");
                                        mFirestoreManager.firestoreResponse(eventName, "SUCCESS");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w("setUserData", "Error writing document", e);
                                        // Failures always send the fixed text "ERROR"; the
                                        // exception itself goes only to the log.
                                        mFirestoreManager.firestoreFailure(eventName, "ERROR");

                                    }
                                });

                    } catch (Exception e) {


                    }
                }
            });
        }
    }

    /**
     * One-time read of collection/userId. An existing document is returned as its fields in JSON.
     * A missing one reports "No such document", and a failed read reports "ERROR", so callers can
     * tell the two cases apart.
     */
    public static void readDataForUser(String collection, String userId, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread

                    Log.d("readDataForUser", "called");
                    DocumentReference docRef = mFirestoreManager.db.collection(collection).document(userId);
                    docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                // getResult() is only read after isSuccessful(), since a failed
                                // task has no snapshot to give.
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    Gson gson = new Gson();
                                    // The field map is serialised as stored, so types differ by
                                    // writer: a field written by setUserData reads back as "3",
                                    // while one written by updateUserData reads back as 3.0.
                                    String json = gson.toJson(document.getData());
                                    Log.d("readDataForUser", "DocumentSnapshot data: " + document.getData());
                                    mFirestoreManager.firestoreResponse(eventName, json);

                                } else {
                                    Log.d("readDataForUser", "No such document");
                                    mFirestoreManager.firestoreFailure(eventName, "No such document");

                                }
                            } else {
                                Log.d("readDataForUser", "get failed with ", task.getException());
                                mFirestoreManager.firestoreFailure(eventName, "ERROR");

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * set() without merge replaces the whole document, so fields missing from jsonString are
     * deleted. For example, a stored {a,b} set with {"a":"1"} leaves only a="1". A missing
     * document is created.
     */
    public static void setUserData(String collection, String userId,String jsonString, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread

                    // Json String to Map
                    HashMap<String, String> userData = new HashMap<>();
                    try {
                        // The same string coercion as addUser applies, and a parse failure is
                        // swallowed without a callback.
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = json.getString(key);
                            userData.put(key, value);
                        }
                        System.out.println("json : " + json);
                        System.out.println("map : " + userData);

                        //Creating a document reference for the collection
                        mFirestoreManager.db.collection(collection).document(userId)
                                .set(userData)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("setUserData", "DocumentSnapshot successfully written!");
                                        mFirestoreManager.firestoreResponse(eventName, "SUCCESS");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w("setUserData", "Error writing document", e);
                                        mFirestoreManager.firestoreFailure(eventName, "ERROR");

                                    }
                                });

                    } catch (Exception e) {


                    }

                }
            });
        }

    }

    /**
     * update() changes only the listed fields and fails if the document does not exist. That
     * failure reaches onFailure and reports "ERROR", so the document must first be made by
     * setUserData or updateGameStars.
     */
    public static void updateUserData(String collection, String userId,String jsonString, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread

                    try {
                        // Json String to HashMap
                        Gson gson = new Gson();
                        // Unlike the JSONObject path, values keep their JSON types. Gson maps
                        // every number to Double, so {"wins":3} is stored as 3.0, and nested
                        // objects become nested maps. Malformed input throws here and is swallowed
                        // by the catch.
                        HashMap<String, Object> jsonMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());

                        // update() reads each key as a field path, so a key "stats.wins" changes
                        // the nested wins field instead of adding a top-level key that contains a
                        // dot.
                        System.out.println("map : " + jsonMap);

                        //Creating a document reference for the collection
                        mFirestoreManager.db.collection(collection).document(userId)
                                .update(jsonMap)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("setUserData", "DocumentSnapshot successfully written!");
                                        mFirestoreManager.firestoreResponse(eventName, "SUCCESS");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w("setUserData", "Error writing document", e);
                                        mFirestoreManager.firestoreFailure(eventName, "ERROR");

                                    }
                                });

                    } catch (Exception e) {


                    }

                }
            });
        }

    }

    /**
     * Same Gson conversion and update() as updateUserData, with the same "ERROR" on a missing
     * document; only the entry point differs.
     */
    public static void updateUserComputerModeStats(String collection, String userId,String jsonString, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread

                    try {
                        // Json String to HashMap
                        Gson gson = new Gson();
                        // Number values here also arrive as Double, so a count sent as 5 is
                        // written as 5.0.
                        HashMap<String, Object> jsonMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());

                        System.out.println("map : " + jsonMap);
                        //Creating a document reference for the collection
                        mFirestoreManager.db.collection(collection).document(userId)
                                .update(jsonMap)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("setUserData", "DocumentSnapshot successfully written!");
                                        mFirestoreManager.firestoreResponse(eventName, "SUCCESS");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w("setUserData", "Error writing document", e);
                                        mFirestoreManager.firestoreFailure(eventName, "ERROR");

                                    }
                                });

                    } catch (Exception e) {


                    }

                }
            });
        }

    }

    /**
     * Starts a live listener on collection/userId. The callback fires once with the current state
     * and again after every change, until removeUserNodeListenerRegistration() is called.
     */
    public static void setRealTimeReadListener(String collection, String userId, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread
                    DocumentReference docRef = mFirestoreManager.db.collection(collection).document(userId);
                    // Calling this again first detaches the listener it started before.
                    removeUserNodeListenerRegistration();
                    // The new registration replaces the one just removed, so at most one user-node
                    // listener is tracked at a time.
                    mFirestoreManager.userNodeListenerRegistration = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            // After a listen error Firestore sends no further events on this
                            // registration, so native code must call this method again to resume.
                            if (e != null) {
                                Log.w("", "Listen failed.", e);
                                mFirestoreManager.firestoreFailure(eventName, "ERROR");
                                return;
                            }

                            // A deleted or not-yet-created document arrives as a snapshot that
                            // does not exist. It is reported as "ERROR", not as readDataForUser's
                            // "No such document", so native code cannot tell it apart from a
                            // listen failure.
                            if (snapshot != null && snapshot.exists()) {
                                Log.d("", "Current data: " + snapshot.getData());
                                Gson gson = new Gson();
                                String json = gson.toJson(snapshot.getData());
                                Log.d("setRealTimeReadListener", "DocumentSnapshot data: " + snapshot.getData());
                                // Fires on every change, including local writes before the server
                                // confirms them, so one eventName can receive many responses over
                                // time.
                                mFirestoreManager.firestoreResponse(eventName, json);
                            } else {
                                Log.d("", "Current data: null");

                                mFirestoreManager.firestoreFailure(eventName, "ERROR");
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Same pattern as setRealTimeReadListener, but tracked in r2NodeListenerRegistration, so one
     * listener of each kind can be live at the same time on different documents.
     */
    public static void setR2NodeListener(String collection, String userId, String eventName)
    {
        if(AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    // Code to be executed on the main thread

                    DocumentReference docRef = mFirestoreManager.db.collection(collection).document(userId);
                    Log.e("docRef",docRef.getPath());

                    // Calling this again first detaches the listener it started before.
                    removeR2NodeListener();
                    // Swapping the field only after removeR2NodeListener() ensures the old
                    // registration is detached before its reference is lost.
                    mFirestoreManager.r2NodeListenerRegistration = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                Log.w("R2Node", "Listen failed.", e);
                                mFirestoreManager.firestoreFailure(eventName, "ERROR");
                                return;
                            }

                            if (snapshot != null && snapshot.exists()) {
                                Log.d("R2Node", "Current data: " + snapshot.getData());
                                Gson gson = new Gson();
                                String json = gson.toJson(snapshot.getData());
                                Log.d("setRealTimeReadListener", "DocumentSnapshot data: " + snapshot.getData());
                                mFirestoreManager.firestoreResponse(eventName, json);
                            } else {
                                Log.d("R2Node", "Current data: null");

                                // An absent document and a listen error both send "ERROR" here,
                                // just as in the user-node listener.
                                mFirestoreManager.firestoreFailure(eventName, "ERROR");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on the caller's thread rather than through runOnUiThread. It only detaches the listener
     * and leaves the field pointing at the old registration. It reads mFirestoreManager directly,
     * so getInstance() must have run first.
     */
    public static void removeUserNodeListenerRegistration()
    {
        if(mFirestoreManager.userNodeListenerRegistration != null) {
            mFirestoreManager.userNodeListenerRegistration.remove();
        }
    }

    /**
     * Detaches the R2 listener only; the user-node listener, if any, keeps running.
     */
    public static void removeR2NodeListener()
    {
        if(mFirestoreManager.r2NodeListenerRegistration != null) {
            mFirestoreManager.r2NodeListenerRegistration.remove();
        }
    }


    /**
     * Implemented in native code. apiName receives the caller's eventName, and response carries
     * either "SUCCESS" from writes or the document's fields as JSON from reads and listeners.
     */
    public static native void firestoreResponse(String apiName, String response);
    /**
     * Receives eventName together with "ERROR", or with "No such document" when readDataForUser
     * finds no document.
     */
    public static native void firestoreFailure(String apiName, String response);


}
