// Stand-in for the Realtime Database's error (see FirebaseDatabase); this database never fails.
package com.google.firebase.database;

public class DatabaseError {
}
