// Stand-in for com.google.firebase:firebase-perf's FirebasePerfUrlConnection, which is not used
// from a registry here: performance monitoring is not rebuilt, so connections pass through as is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** Returns the connection unchanged. */
    public static Object instrument(Object connection) {
        return connection;
    }
}
