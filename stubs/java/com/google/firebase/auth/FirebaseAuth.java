// Stand-in for Firebase's sign-in service, which no registry serves: it signs nobody in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Declares no method here, whereas the real listener declares
     * onAuthStateChanged(FirebaseAuth).
     */
    public interface AuthStateListener {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
