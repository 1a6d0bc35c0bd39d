/*
 * Robolectric tests for the app's two Firebase services, created with Robolectric.setupService and
 * then called directly, as Firebase would call them. A token refresh must leave
 * FirebaseInstanceId's token in PrefManager. A message must become one notification, read back
 * through the shadow NotificationManager, but only if it has a body and PrefManager allows
 * notifications.
 */
package com.valvobex.travels.jabalpurtourism.push_notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Built on the Robolectric application, the same application context the services are created
     * in.
     */
    private final PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, so the count grows across the calls within one
        // test.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aTokenRefreshStoresTheToken() {
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefManager.getToken());
    }

    @Test
    public void aMessagePostsItsBodyOnlyWhileNotificationsAreAllowed() {
        NotificationFirebaseMessagingService service = Robolectric.setupService(NotificationFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("Narmada Mahotsav starts tonight"));
        assertEquals(1, posted().size());
        assertEquals("Narmada Mahotsav starts tonight", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Jabalpur Tourism", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A message with a null body posts nothing, so the count stays at one.
        service.onMessageReceived(new RemoteMessage(null));
        assertEquals(1, posted().size());

        // Once notifications are turned off, a message with a body is dropped too.
        prefManager.setIsNotificationsAllow(false);
        service.onMessageReceived(new RemoteMessage("Bargi Dam gates open"));
        assertEquals(1, posted().size());
    }
}
