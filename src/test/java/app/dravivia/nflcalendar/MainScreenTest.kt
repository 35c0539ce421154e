/*
 * Tests MainActivity's frame. It covers the day pager opening on today, with the arrows stepping
 * one day and the date part of the title in bold. It checks which intents the drawer and toolbar
 * items start, and the rate dialog's launch-count and two-day rules. It also checks that an ad
 * loader appears on every tenth page change counted while a network is connected.
 */
package app.dravivia.nflcalendar

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.CalendarActivity
import app.dravivia.nflcalendar.controller.activity.MainActivity
import app.dravivia.nflcalendar.controller.activity.StandingsActivity
import app.dravivia.nflcalendar.controller.activity.TeamsAlertsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun feed() = TestFeed.start()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val MainActivity.pager get() = findViewById<ViewPager>(R.id.container)
    private fun MainActivity.next() = findViewById<TextView>(R.id.calendarDayNextBtn).performClick()

    /** The pager is on the day [days] from today, and the title says so with "dd MMMM" in bold. */
    private fun assertDay(activity: MainActivity, days: Int) {
        // Today is the middle page, so day [days] is count / 2 + days.
        assertEquals(activity.pager.adapter!!.count / 2 + days, activity.pager.currentItem)
        val title = activity.findViewById<TextView>(R.id.calendarDayTitleTv).text as Spanned
        val expected = SimpleDateFormat("dd MMMM, EEEE").format(TestFeed.at(days, 12).time)
        assertEquals(expected, title.toString())
        val bold = title.getSpans(0, title.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        // The bold span covers "dd MMMM", from the start up to the comma.
        assertEquals(0 to expected.indexOf(','), title.getSpanStart(bold) to title.getSpanEnd(bold))
    }

    @Test
    fun pagerOpensOnTodayAndTheArrowsMoveOneDay() {
        val activity = launch()
        assertDay(activity, 0)
        activity.next()
        assertDay(activity, 1)
        repeat(2) { activity.findViewById<TextView>(R.id.calendarDayPreviousBtn).performClick() }
        assertDay(activity, -1)
    }

    @Test
    fun drawerAndToolbarMenuStartWhatTheyName() {
        val activity = launch()
        val shadow = shadowOf(activity)
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView).menu
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Performs the menu item and returns the class name of the activity it started.
        val screen = { item: Int, menu: android.view.Menu ->
            menu.performIdentifierAction(item, 0)
            shadow.nextStartedActivity.component!!.className
        }
        assertEquals(StandingsActivity::class.java.name, screen(R.id.navigationItemStandings, drawer))
        assertEquals(TeamsAlertsActivity::class.java.name, screen(R.id.navigationItemTeamsAndAlerts, drawer))
        assertEquals(CalendarActivity::class.java.name, screen(R.id.action_calendar, toolbar))
        assertEquals(StandingsActivity::class.java.name, screen(R.id.action_standings, toolbar))
        // Rate-us and more-apps open their string links with ACTION_VIEW.
        for ((item, link) in listOf(R.id.navigationItemRateUs to R.string.app_link, R.id.navigationItemMoreApplications to R.string.more_apps_link)) {
            drawer.performIdentifierAction(item, 0)
            val view = shadow.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to activity.getString(link), view.action to view.dataString)
        }
        drawer.performIdentifierAction(R.id.navigationItemShareApp, 0)
        val share = shadow.nextStartedActivity
        // Share sends the share text as EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND to activity.getString(R.string.share_text), share.action to share.getStringExtra(Intent.EXTRA_TEXT))

        // The Calendar is started for a result: code 1 with a date moves the pager there, any other result does not.
        drawer.performIdentifierAction(R.id.navigationItemCalendar, 0)
        val calendar = shadow.nextStartedActivityForResult.intent
        assertEquals(CalendarActivity::class.java.name, calendar.component!!.className)
        shadow.receiveResult(calendar, 1, Intent().putExtra("date", TestFeed.at(2, 12).time))
        assertDay(activity, 2)
        shadow.receiveResult(calendar, Activity.RESULT_OK, Intent().putExtra("date", TestFeed.at(5, 12).time))
        assertDay(activity, 2)
    }

    private fun rateDialog() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /** Moves the first launch's date, kept by the rate dialog's library, [hours] back from now. */
    private fun firstLaunchHoursAgo(hours: Int) = RuntimeEnvironment.getApplication().getSharedPreferences("rate_this_app", Context.MODE_PRIVATE)
            .edit().putLong("install_date", System.currentTimeMillis() - hours * 3_600_000L).commit()

    @Test
    fun rateDialogAtTheFourthLaunchTwoDaysAfterTheFirst() {
        // The first launch shows no dialog.
        launch()
        assertNull(rateDialog())
        // With the first launch 48 hours back, launches two and three show nothing, and the fourth
        // shows the dialog.
        firstLaunchHoursAgo(48)
        repeat(2) { launch(); assertNull(rateDialog()) }
        launch()
        assertNotNull(rateDialog())
    }

    @Test
    fun noRateDialogBeforeTwoDays() {
        launch()
        // 47 hours is under two days, so even the fourth launch shows nothing.
        firstLaunchHoursAgo(47)
        repeat(3) { launch() }
        assertNull(rateDialog())
    }

    @Test
    fun everyTenthPageChangeLoadsAnInterstitialWhileOnline() {
        val activity = launch() // opening on today is the first page change
        val loaders = { ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>() }
        // Eight more changes make nine in all, still without a loader.
        repeat(8) { activity.next() }
        assertEquals(0, loaders().size)
        activity.next()
        val loader = loaders().single()
        assertEquals(true to activity.getString(R.string.loading_ad), loader.isShowing to shadowOf(loader).message)
        shadowOf(Looper.getMainLooper()).idle() // the ad fails to fill
        assertEquals(false, loader.isShowing)
        // The count starts over: nine more changes add nothing, and the tenth adds a second
        // loader.
        repeat(9) { activity.next() }
        assertEquals(1, loaders().size)
        activity.next()
        assertEquals(2, loaders().size)
        // Offline, page changes are not counted.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Without an active network, ten more changes add no loader.
        repeat(10) { activity.next() }
        assertEquals(2, loaders().size)
    }
}
