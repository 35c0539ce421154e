/*
 * Tests MainActivity's day pages against TestFeed's games. It covers today's list with an ended
 * game, an upcoming game and an ad row, tomorrow's single game with no ad row, and the no-game
 * message for an empty day and for a stopped feed. Each page() call opens a fresh activity, moves
 * the pager to the day and waits for the page's loader to go before any view is read.
 */
package app.dravivia.nflcalendar

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class DayScheduleTest {
    @Before
    fun feed() = TestFeed.start()

    /** The main screen's page [days] from today, once its request has ended. */
    private fun page(days: Int): View {
        val pager = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewPager>(R.id.container)
        // Moves from today's page by [days] pages.
        pager.currentItem += days
        val page = { TestFeed.currentPage(pager)!! }
        TestFeed.waitFor { page().findViewById<View>(R.id.dayLoader).visibility == View.GONE }
        return page()
    }

    private fun rows(page: View) = TestFeed.laidOut(page.findViewById<RecyclerView>(R.id.dayRecyclerView))
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun todaysPageListsTheFeedsGames() {
        val rows = rows(page(0))
        // Three games plus one ad row.
        assertEquals(4, rows.adapter!!.itemCount)
        val ended = rows.getChildAt(0)
        assertEquals(SimpleDateFormat("dd.MM.yyyy").format(TestFeed.at(0, 10).time), ended.text(R.id.gameItemDateTv))
        assertEquals("10:00", ended.text(R.id.gameItemTimeTv))
        assertEquals("Dallas Cowboys", ended.text(R.id.gameItemHomeTeamNameTv))
        assertEquals("New York Giants", ended.text(R.id.gameItemAwayTeamNameTv))
        // Home score first, then away.
        assertEquals("21 14", ended.text(R.id.gameItemHomeTeamScoreTv) + " " + ended.text(R.id.gameItemAwayTeamScoreTv))
        // An ended game shows no alert bell.
        assertFalse(ended.shown(R.id.gameItemNotificationBtn))
        assertEquals("FOX", ended.text(R.id.gameTvChannelsTv))
        val upcoming = rows.getChildAt(1)
        assertEquals("18:00", upcoming.text(R.id.gameItemTimeTv))
        assertTrue(upcoming.shown(R.id.gameItemNotificationBtn))
        // An upcoming game shows no score.
        assertFalse(upcoming.shown(R.id.gameItemHomeTeamScoreTv) || upcoming.shown(R.id.gameItemAwayTeamScoreTv))
        assertEquals("CBS, NFL Network", upcoming.text(R.id.gameTvChannelsTv))
        assertNotNull(rows.getChildAt(2).findViewById<View>(R.id.nativeAdContainer))
        // The ad row shifts the third game to the fourth row; it has no channels line.
        val last = rows.getChildAt(3)
        assertEquals("Chicago Bears", last.text(R.id.gameItemHomeTeamNameTv))
        assertFalse(last.shown(R.id.gameItemBottomLayout))
    }

    @Test
    fun aDayOfOneGameHasNoAdRow() {
        val rows = rows(page(1))
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("New York Giants", rows.getChildAt(0).text(R.id.gameItemHomeTeamNameTv))
    }

    @Test
    fun anEmptyDayAndAFailedRequestShowNoGameScheduled() {
        val empty = page(2)
        assertTrue(empty.shown(R.id.dayNoGameScheduledTv))
        assertFalse(empty.shown(R.id.dayRecyclerView))
        // With the feed stopped the request fails, and the page shows the same message as an empty
        // day.
        TestFeed.stop()
        val failed = page(0)
        assertTrue(failed.shown(R.id.dayNoGameScheduledTv))
        assertFalse(failed.shown(R.id.dayRecyclerView))
    }
}
