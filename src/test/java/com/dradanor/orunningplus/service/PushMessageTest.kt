/*
 * Delivers two RemoteMessages straight to a newly created MyFirebaseMessagingService and reads
 * what the NotificationManager shadow holds under id 10102. A message with only a data key must
 * post nothing there. A message carrying the gcm.n. notification keys must post a notification
 * whose title and text extras match the message. The data-only case runs first, so its null cannot
 * be hidden by the later notification.
 */
package com.dradanor.orunningplus.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message as Firebase hands it to the app's messaging service. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Each call builds and creates a new service object, and the Bundle becomes the
     * RemoteMessage's data.
     */
    private fun deliver(data: Bundle) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))

    @Test
    fun aMessageWithANotificationIsShownAndADataOnlyOneIsNot() {
        deliver(Bundle().apply { putString("offer", "10") })
        assertNull(shadowOf(manager).getNotification(10102))

        deliver(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New watch faces")
            putString("gcm.n.body", "Ten new faces to try")
        })
        val shown = shadowOf(manager).getNotification(10102)
        assertEquals("New watch faces", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Ten new faces to try", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
