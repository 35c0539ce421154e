/*
 * Tests alerts end to end under Robolectric, with TestFeed supplying the games. The tests cover
 * saving an alert from a game row's bell through NotificationDialog, the alarms NotificationConfig
 * sets from Data's alert list, posting through NotificationBroadcastReceiver, rescheduling at
 * start-up, and the options string in both directions. The top-level helpers read the database and
 * the AlarmManager shadow, fill and save the latest dialog, and build a game alert the way the
 * dialog stores one.
 */
package app.dravivia.nflcalendar

import android.app.Activity
import android.app.AlarmManager
import android.app.AlarmManager.INTERVAL_FIFTEEN_MINUTES
import android.app.AlarmManager.INTERVAL_HALF_HOUR
import android.app.AlarmManager.INTERVAL_HOUR
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.Button
import app.dravivia.nflcalendar.controller.activity.MainActivity
import app.dravivia.nflcalendar.controller.broadcast.NotificationBroadcastReceiver
import app.dravivia.nflcalendar.controller.dialogs.NotificationDialog
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.database.AppDatabase
import app.dravivia.nflcalendar.model.database.table.NotificationData
import app.dravivia.nflcalendar.model.notification.NotificationConfig
import app.dravivia.sportcalendarcore.data.constant.GameType
import app.dravivia.sportcalendarcore.data.constant.Status
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Team
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

internal val app get() = RuntimeEnvironment.getApplication()
internal fun dao() = AppDatabase.getInstance(app)!!.notificationDataDao()
/**
 * Trigger times of all alarms scheduled so far, in ascending order, so a test can compare them
 * with a list whatever order they were set in.
 */
internal fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { it.triggerAtTime }.sorted()
internal fun drawableOf(view: View) = shadowOf(view.background).createdFromResId
/**
 * The switches follow the order of the options flags: hour before, half hour before, fifteen
 * minutes before, at the start (the mapping checked in optionsStringBothWays).
 */
private val switches = listOf(R.id.dialogNotification1OptionSwitch, R.id.dialogNotification2OptionSwitch,
        R.id.dialogNotification3OptionSwitch, R.id.dialogNotification4OptionSwitch)

/**
 * Reads the switches back into the options format, e.g. first and fourth on gives "1,0,0,1".
 */
internal fun switchesOf(dialog: Dialog) = switches.joinToString(",") { if (dialog.findViewById<SwitchCompat>(it).isChecked) "1" else "0" }

/** Sets the latest dialog's switches to [options], saves and waits until it closes. */
internal fun saveDialog(options: String) {
    val dialog = ShadowDialog.getLatestDialog()
    // Flag i sets switch i; any value other than "1" leaves it off.
    switches.forEachIndexed { i, id -> dialog.findViewById<SwitchCompat>(id).isChecked = options.split(",")[i] == "1" }
    dialog.findViewById<Button>(R.id.dialogNotificationSaveBtn).performClick()
    // Waits for the dialog to close before the caller checks the database, Data and the alarms.
    TestFeed.waitFor { !dialog.isShowing }
}

internal fun row(list: RecyclerView, position: Int): View {
    // The list is laid out first so that a view holder exists for the position.
    return TestFeed.laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * A type 0 alert with a null id, as it stands before insertion; tests copy in the id the database
 * assigned before comparing.
 */
internal fun gameAlert(gameId: Int, date: Long, options: String, home: String = "New York Giants", away: String = "Dallas Cowboys") =
        NotificationData(null, 0, home, away, null, gameId, date, options, null)

@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    @Before
    fun feed() = TestFeed.start()

    private fun page(pager: ViewPager) = TestFeed.currentPage(pager)!!

    @Test
    fun gameAlertFromTheBellSavesSchedulesAndDeletes() {
        val pager = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewPager>(R.id.container)
        pager.setCurrentItem(pager.currentItem + 1, false) // tomorrow: game 4, Giants v Cowboys at 20:00
        val list = { page(pager).findViewById<RecyclerView>(R.id.dayRecyclerView) }
        // Rows are read only after the page shows its list.
        TestFeed.waitFor { list().visibility == View.VISIBLE }
        val bell = { row(list(), 0).findViewById<Button>(R.id.gameItemNotificationBtn) }
        assertEquals(R.drawable.ico_alert_off, drawableOf(bell()))

        bell().performClick()
        saveDialog("1,0,0,1")
        // TestFeed.at(1, 20) is tomorrow at 20:00 local time, the start the alert stores in
        // milliseconds.
        val start = TestFeed.at(1, 20).timeInMillis
        val saved = dao().allNotifications!!
        // Apart from the id the database assigned, the saved row is exactly what the dialog was
        // given.
        assertEquals(listOf(gameAlert(4, start, "1,0,0,1").copy(id = saved[0].id)), saved)
        // Data's in-memory list matches the database.
        assertEquals(saved, Data.instance!!.notificationsData)
        // Options "1,0,0,1" give two alarms: one hour before the start and one at the start.
        assertEquals(listOf(start - INTERVAL_HOUR, start), alarms())
        assertEquals(R.drawable.ico_alert_on, drawableOf(bell()))

        bell().performClick()
        // Saving with every switch off removes the alert from the database and from Data, and the
        // bell turns off again.
        saveDialog("0,0,0,0")
        assertEquals(0, dao().allNotifications!!.size)
        assertEquals(0, Data.instance!!.notificationsData.size)
        assertEquals(R.drawable.ico_alert_off, drawableOf(bell()))
    }

    @Test
    fun alarmPostsTheNotificationThatOpensTheGamesDay() {
        val first = TestFeed.at(1, 20).timeInMillis
        // The alerts go straight into Data's list, which setupNotifications schedules from,
        // without the database.
        Data.instance!!.notificationsData.add(gameAlert(4, first, "0,0,0,1"))
        // a later game's alarm too: each notification must still open its own game's day
        Data.instance!!.notificationsData.add(gameAlert(10, TestFeed.at(3, 20).timeInMillis, "0,0,0,1"))
        NotificationConfig().setupNotifications(app) {}
        // With only the at-start flag set, the earliest alarm fires at the first game's start.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.minByOrNull { it.triggerAtTime }!!
        assertEquals(first, alarm.triggerAtTime)

        // The alarm's saved intent is delivered by hand, as the AlarmManager would deliver it.
        NotificationBroadcastReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Dallas Cowboys at New York Giants", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Only the fixed prefix of the text is compared, not the time that follows it.
        assertEquals("will begin at ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().substring(0, 14))
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        val pager = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get().findViewById<ViewPager>(R.id.container)
        // Today is the pager's middle page, so middle + 1 is the first game's day and not the
        // later game's.
        assertEquals(pager.adapter!!.count / 2 + 1, pager.currentItem)
    }

    @Test
    fun savedAlertsAreScheduledAgainAtStartUp() {
        val start = TestFeed.at(1, 20).timeInMillis
        // The alert is written to the database only, so the activity must read it back and
        // schedule it itself.
        dao().insertNotification(gameAlert(4, start, "0,1,0,0"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Rescheduling follows the background read (NotificationsDataLoader, then
        // NotificationsDataUiUpdate on the UI thread), so the test waits for the first alarm.
        TestFeed.waitFor { alarms().isNotEmpty() }
        // Only the half-hour flag is set, so there is a single alarm 30 minutes before the start.
        assertEquals(listOf(start - INTERVAL_HALF_HOUR), alarms())
    }

    @Test
    fun optionsStringBothWays() {
        // The four flags map by position to the four booleans.
        val options = NotificationConfig().parseNotificationOptions("1,0,0,1")
        assertEquals(listOf(true, false, false, true), options.run { listOf(hourBefore, halfHourBefore, fifteenMinutesBefore, whenGameStarts) })

        val start = TestFeed.at(1, 20).time
        Data.instance!!.notificationsData.add(gameAlert(4, start.time, "0,1,1,0"))
        // The game's id, 4, matches the alert's gameId, so the dialog opens with the saved
        // switches.
        val game = Game(4, Team(TestFeed.AWAY, "New York Giants", 0), Team(TestFeed.HOME, "Dallas Cowboys", 0), null,
                start, GameType.REGULAR_SEASON, Status.SCHEDULED, null, emptyList())
        val dialog = NotificationDialog.Builder(Robolectric.buildActivity(Activity::class.java).setup().get())
                .withGame(game).withData(Data.instance!!).show() as NotificationDialog
        assertEquals("0,1,1,0", switchesOf(dialog))
        dialog.findViewById<SwitchCompat>(R.id.dialogNotification1OptionSwitch).isChecked = true
        dialog.findViewById<SwitchCompat>(R.id.dialogNotification3OptionSwitch).isChecked = false
        // Turning the first switch on and the third off gives "1,1,0,0" from "0,1,1,0".
        assertEquals("1,1,0,0", dialog.saveNotification().options)
    }

    @Test
    fun timesAlreadyPastScheduleNothing() {
        // A start 20 minutes away, so its hour and half-hour alarms would already be in the past.
        val soon = System.currentTimeMillis() + 20 * 60 * 1000
        // A game three days ago gets no alarm at all.
        Data.instance!!.notificationsData.add(gameAlert(5, TestFeed.at(-3, 20).timeInMillis, "1,1,1,1"))
        Data.instance!!.notificationsData.add(gameAlert(99, soon, "1,1,1,1"))
        NotificationConfig().setupNotifications(app) {}
        // Only the 15-minute alarm, five minutes from now, and the at-start alarm remain.
        assertEquals(listOf(soon - INTERVAL_FIFTEEN_MINUTES, soon), alarms())
    }
}
