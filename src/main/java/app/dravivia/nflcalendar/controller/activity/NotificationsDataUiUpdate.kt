package app.dravivia.nflcalendar.controller.activity

/**
 * UI-thread step after NotificationsDataLoader: schedules the alerts read from the database again.
 */
internal class NotificationsDataUiUpdate(private val activity: MainActivity) : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // uiThread hands over the activity if it is still alive; it is the one given at construction.
        mainActivity.setupNotifications()
    }
}
