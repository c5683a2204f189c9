// Stand-in for the Firebase Realtime Database SDK: a failed read, of which callers read nothing.
package com.google.firebase.database;

/**
 * Has no members here, unlike the real class, which offers getCode and getMessage.
 */
public class DatabaseError {
}
