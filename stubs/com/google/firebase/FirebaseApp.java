// Stand-in for the Firebase SDK's app setup: nothing to set up, it only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    public static void initializeApp(Context context) {
        Log.d("FirebaseApp", "initialised");
    }
}
