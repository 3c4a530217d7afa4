// Stand-in for the Firebase Realtime Database reference (not served from Maven): reads the node at
// its path from the database file and answers on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    /**
     * This stub reads the tree from the JSON file that the system property names, not from the
     * Firebase servers; with no property the snapshot does not exist.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String file = System.getProperty("firebase.database.file");
                DataSnapshot snapshot = new DataSnapshot(null);
                try {
                    if (file != null) {
                        snapshot = new DataSnapshot(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
                    }
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                for (String key : path.split("/")) {
                    snapshot = snapshot.child(key);
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
