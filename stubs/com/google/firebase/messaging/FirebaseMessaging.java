// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// served here. No push token is made and no message arrives; it only keeps the auto-init setting.
package com.google.firebase.messaging;

public final class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /**
     * Starts false, whereas Firebase Messaging's auto-init defaults to true.
     */
    private boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
