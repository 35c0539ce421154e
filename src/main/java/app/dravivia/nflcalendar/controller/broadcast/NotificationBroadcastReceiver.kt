package app.dravivia.nflcalendar.controller.broadcast

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicInteger

/**
 * Target of the alarms set by NotificationConfig: posts the notification the alarm carries under
 * the "notification" extra.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val notification = intent.getParcelableExtra<Notification>(NOTIFICATION) ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(nextId.incrementAndGet(), notification)
    }

    companion object {
        const val NOTIFICATION = "notification"

        // A distinct id for every posted notification so that several can be shown at once; the
        // time-based seed keeps ids of an earlier process run from being reused.
        private val nextId = AtomicInteger(((System.currentTimeMillis() / 1000) % 1000000).toInt())
    }
}
