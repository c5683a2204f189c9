// Stand-in for the Firebase Realtime Database SDK, which no registry serves: it hands on to the
// legacy client com.firebase.client, on the address in the app's firebase_database_url resource.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.content.Context;

import com.firebase.client.Firebase;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(Context context) {
        url = context.getString(context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName()));
    }

    /** Like the real SDK, it needs no screen: the application is there before any of them. */
    public static FirebaseDatabase getInstance() {
        Context context = ActivityThread.currentApplication();
        Firebase.setAndroidContext(context);
        // Builds a new object on every call, unlike the real SDK, which returns one shared
        // instance per app.
        return new FirebaseDatabase(context);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new Firebase(url));
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
