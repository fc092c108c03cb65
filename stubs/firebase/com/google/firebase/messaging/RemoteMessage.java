/*
 * Stand-in for Firebase, an analytics and push service that cannot be had here: it is served only as
 * AndroidX builds whose closure would outgrow the app's three calls. Only the members the app calls.
 */
package com.google.firebase.messaging;

/** A push message; none arrives here. */
public final class RemoteMessage {
}
