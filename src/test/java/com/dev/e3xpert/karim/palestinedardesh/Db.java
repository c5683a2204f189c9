/*
 * Holds helpers for the tests that use the database. Two of them build the node URLs of the chat
 * and blocked-user data from the app's string resources. await is a polling wait that keeps the
 * main looper running. set is a write that blocks until the server has confirmed it.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.os.Looper;

import com.firebase.client.Firebase;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stub databases as the tests reach them, and a wait that runs what their listeners post. */
final class Db {
    static String chat() {
        return RuntimeEnvironment.getApplication().getString(R.string.firebase_url);
    }

    static String blocked() {
        return RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url) + "user/";
    }

    static void await(BooleanSupplier done) {
        // The test fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the callbacks posted to the main looper, where the database delivers its
            // events, advancing its clock by 50 ms; the sleep lets the database's own threads work
            // in the meantime.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes a value and waits until the database has it. */
    static void set(String url, Object value) {
        Firebase.setAndroidContext(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda can only capture effectively final variables.
        boolean[] written = {false};
        // The completion listener fires once the server has applied the write; a null value
        // deletes the node.
        new Firebase(url).setValue(value, (error, ref) -> written[0] = true);
        await(() -> written[0]);
    }
}
