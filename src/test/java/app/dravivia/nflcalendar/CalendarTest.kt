/*
 * Tests CalendarActivity's month view and how its result moves MainActivity's day pager. The
 * calendar shows a loader until the summary that MainActivity fetches arrives. It then shows one
 * cell per day of the month with that day's game count and today highlighted, pages months with
 * the arrows, and returns the tapped day with result code 1. One test switches the default zone to
 * Europe/Berlin to check the day after the spring clock change, and restoreZone puts the zone back
 * after every test.
 */
package app.dravivia.nflcalendar

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.CalendarActivity
import app.dravivia.nflcalendar.controller.activity.MainActivity
import app.dravivia.nflcalendar.model.data.Data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    /**
     * The zone as it was at construction, restored after each test because one test changes the
     * default.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun feed() = TestFeed.start()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The calendar's current month page, laid out: its day cells. */
    private fun cells(activity: CalendarActivity): List<View> {
        val pager = activity.findViewById<ViewPager>(R.id.calendarViewPager)
        var grid: RecyclerView? = null
        // Waits until the current month page exists and its grid has an adapter; grid is looked up
        // again on each check.
        TestFeed.waitFor {
            grid = TestFeed.currentPage(pager)?.findViewById(R.id.calendarMonthRecyclerView)
            grid?.adapter != null
        }
        val cells = TestFeed.laidOut(grid!!)
        // One child per day from the 1st, so day d is at index d - 1.
        return (0 until cells.childCount).map { cells.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun title(activity: CalendarActivity) = text(activity.window.decorView, R.id.calendarDateTitleTv)
    /**
     * The title expected for the current month moved by [add], e.g. month(-1) is last month.
     */
    private fun month(add: Int) = SimpleDateFormat("MMM yyyy").format(Calendar.getInstance().apply { add(Calendar.MONTH, add) }.time)
    /**
     * The cell background's color shows whether the day is selected.
     */
    private fun background(cell: View) = (cell.findViewById<View>(R.id.calendarItemContainer).background as ColorDrawable).color

    @Test
    fun loaderUntilSummaryThenMonthAndTappedDayMovesMainPager() {
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        // Before any summary exists, the loader shows and the pager is hidden.
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.calendarLoader).visibility)
        assertEquals(View.GONE, calendar.findViewById<View>(R.id.calendarViewPager).visibility)

        val main = main() // fetches the summary and broadcasts "calendar.summary"
        // The calendar replaces the loader with the pager once the summary arrives.
        TestFeed.waitFor { calendar.findViewById<View>(R.id.calendarViewPager).visibility == View.VISIBLE }
        assertEquals(View.GONE, calendar.findViewById<View>(R.id.calendarLoader).visibility)
        assertEquals(month(0), title(calendar))
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        var cells = cells(calendar)
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), cells.size)
        // The feed has three games today, so the label is plural and the cell has the select
        // color.
        assertEquals("3", text(cells[today - 1], R.id.calendarItemGamesValueTv))
        assertEquals("games", text(cells[today - 1], R.id.calendarItemGamesTv))
        assertEquals(ContextCompat.getColor(calendar, R.color.colorCalendarSelect), background(cells[today - 1]))

        // Next, then previous twice, then next again returns to the current month.
        calendar.findViewById<View>(R.id.calendarDayNextBtn).performClick()
        assertEquals(month(1), title(calendar))
        calendar.findViewById<View>(R.id.calendarDayPreviousBtn).performClick()
        calendar.findViewById<View>(R.id.calendarDayPreviousBtn).performClick()
        assertEquals(month(-1), title(calendar))
        calendar.findViewById<View>(R.id.calendarDayNextBtn).performClick()

        // A day with a game this month: tomorrow, or three days back at the month's end.
        val offset = if (today < cells.size) 1 else -3
        // The cells are read again because paging changed the current page.
        cells = cells(calendar)
        cells[today - 1 + offset].performClick()
        // A tap finishes the calendar with result code 1 and the day as the Date extra "date".
        assertTrue(calendar.isFinishing)
        assertEquals(1, shadowOf(calendar).resultCode)
        val result = shadowOf(calendar).resultIntent
        // The returned Date is compared as a local date, whatever its time of day.
        assertEquals(LocalDate.now().plusDays(offset.toLong()), (result.getSerializableExtra("date") as Date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate())

        shadowOf(main).clickMenuItem(R.id.action_calendar)
        // The result is fed back to MainActivity as the reply to the calendar it started.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 1, result)
        // Page 1000 is today in MainActivity's pager, so the tapped day is page 1000 + offset.
        assertEquals(1000 + offset, main.findViewById<ViewPager>(R.id.container).currentItem)
    }

    @Test
    fun storedSummaryShowsMonthAtOnceWithSingularAndEmptyDays() {
        main()
        // The summary is already in Data before the calendar opens, so the pager shows at once.
        TestFeed.waitFor { Data.instance!!.calendarSummaryGames.isNotEmpty() }
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.calendarViewPager).visibility)
        assertEquals(month(0), title(calendar))
        val cells = cells(calendar)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1
        // Tomorrow, or three days back at the month's end, has one game: singular label and no
        // highlight.
        val oneGame = cells[if (today + 1 < cells.size) today + 1 else today - 3]
        assertEquals("1", text(oneGame, R.id.calendarItemGamesValueTv))
        assertEquals("game", text(oneGame, R.id.calendarItemGamesTv))
        assertEquals(Color.TRANSPARENT, background(oneGame))
        // Two days back, or two ahead early in the month, has no game: a dash and no label.
        val noGame = cells[if (today >= 2) today - 2 else today + 2]
        assertEquals("-", text(noGame, R.id.calendarItemGamesValueTv))
        assertEquals(View.GONE, noGame.findViewById<View>(R.id.calendarItemGamesTv).visibility)
    }

    @Test
    fun dayAfterSpringForwardLandsOnThatDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val berlin = ZoneId.of("Europe/Berlin")
        var change = berlin.rules.nextTransition(Instant.now())
        // Steps through the zone's transitions until the next gap, which is a spring-forward
        // change.
        while (!change.isGap) change = berlin.rules.nextTransition(change.instant)
        // The local day that follows the short day of the change.
        val day = change.dateTimeBefore.toLocalDate().plusDays(1)
        val main = main()
        shadowOf(main).clickMenuItem(R.id.action_calendar)
        val picked = Date.from(day.atTime(LocalTime.now()).atZone(berlin).toInstant()) // as a calendar cell holds it
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 1, Intent().putExtra("date", picked))
        // The expected page counts calendar days from today, so the 23-hour day of the change
        // still counts as one.
        assertEquals(1000 + ChronoUnit.DAYS.between(LocalDate.now(berlin), day).toInt(), main.findViewById<ViewPager>(R.id.container).currentItem)
        // The title must name the picked day itself.
        assertEquals(SimpleDateFormat("dd MMMM, EEEE").format(picked), text(main.window.decorView, R.id.calendarDayTitleTv))
    }
}
