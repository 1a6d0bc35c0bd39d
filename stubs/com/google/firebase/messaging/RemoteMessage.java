/*
 * Stand-in for Firebase's RemoteMessage: a push message with a notification body. A run, playing
 * the push server, makes one with new RemoteMessage(body); a null body makes a data-only message,
 * which has no notification part.
 */
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String body) {
        notification = body == null ? null : new Notification(body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
