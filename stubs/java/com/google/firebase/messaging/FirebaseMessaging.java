// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which the Maven registry does not serve.
// Only the members the tree calls. There is no Firebase project or Google Play services behind it, so a token request
// fails the way FCM does when the service is unavailable.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
