/*
 * Firebase Cloud Messaging service whose onMessageReceived hands each incoming RemoteMessage
 * straight to the base class and adds no handling of its own.
 */
package app.melnoto.com.ayfix.Firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

}
