// Stand-in for the Firebase Realtime Database (not served from Maven): its tree is the JSON file
// that the system property "firebase.database.file" names; without it the database is empty.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
