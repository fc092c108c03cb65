/*
 * Stand-in for Firebase, an analytics and push service that cannot be had here: it is served only as
 * AndroidX builds whose closure would outgrow the app's three calls. Only the members the app calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that no push message ever reaches; the base handling of a message does nothing. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Firebase binds its own service here; this one returns no binder.
        return null;
    }
}
