/*
 * Runs inside an Anko async block, reading every stored notification from the activity's database
 * into the shared Data instance, then posting NotificationsDataUiUpdate to the UI thread once that
 * load finishes.
 */
package app.dravivia.nflcalendar.controller.activity

import android.util.Log
import app.dravivia.nflcalendar.model.data.Data
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Load saved notification data asyncronously
 */
internal class NotificationsDataLoader(private val activity: MainActivity) : (AnkoAsyncContext<MainActivity>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<MainActivity>) {
        Log.d("NFL_CALENDAR", "Should get notification data 2: " + activity.db)
        Data.instance!!.notificationsData = activity.db!!.notificationDataDao()!!.allNotifications!!
        ctx.uiThread(NotificationsDataUiUpdate(activity))
    }
}
