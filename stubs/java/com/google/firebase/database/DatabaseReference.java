// Stand-in for the Firebase Realtime Database SDK: a place in the database, on the legacy client.
package com.google.firebase.database;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final Firebase ref;
    private static final Map<ValueEventListener, com.firebase.client.ValueEventListener> handedOn = new HashMap<>();

    DatabaseReference(Firebase ref) {
        this.ref = ref;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(ref.child(path));
    }

    /**
     * Returns nothing here, whereas the real method returns a Task<Void> that reports completion.
     */
    public void updateChildren(Map<String, Object> update) {
        ref.updateChildren(update);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        handedOn.put(listener, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot snapshot) {
                listener.onDataChange(new DataSnapshot(snapshot));
            }

            @Override
            public void onCancelled(FirebaseError error) {
                // Passes on none of the legacy FirebaseError's details.
                listener.onCancelled(new DatabaseError());
            }
        }));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        ref.removeEventListener(handedOn.remove(listener));
    }
}
