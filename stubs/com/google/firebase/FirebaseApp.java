package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase, which no registry serves: there is nothing to set up. */
public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
