/*
 * Robolectric tests of the team details screen, opened with a "team_id" extra. The first test
 * waits until the progress bar is gone and checks the name, the logo resource and the schedule
 * rows. It then stops the feed and opens the screen again to show that the details now come from
 * Data.teamDetailsList. The second test opens a screen with the feed down and checks the error
 * log, the toast, the hidden loader and that nothing was cached.
 */
package app.dravivia.nflcalendar

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.TeamDetailsActivity
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.sportcalendarcore.data.parsing.TeamLogos
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.text.DateFormat

@RunWith(RobolectricTestRunner::class)
class TeamDetailsTest {
    @Before
    fun feed() = TestFeed.start()

    private fun open(team: Int) = Robolectric.buildActivity(TeamDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity::class.java).putExtra("team_id", team)).setup().get()

    private fun loader(activity: TeamDetailsActivity) = activity.findViewById<View>(R.id.teamDetailsProgressBar).visibility
    private fun name(activity: TeamDetailsActivity) = activity.findViewById<TextView>(R.id.teamDetailsTeamNameTv).text.toString()
    /**
     * createdFromResId is the resource id the ImageView's drawable was loaded from, so it can be
     * compared with the id TeamLogos gives for a team name.
     */
    private fun logo(view: View, id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The schedule's rows as "vs/at opponent date". */
    private fun schedule(activity: TeamDetailsActivity): List<String> {
        val list = TestFeed.laidOut(activity.findViewById<RecyclerView>(R.id.teamDetailsRecyclerView))
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            "${text(it, R.id.teamDetailsScheduleVsAtTv)} ${text(it, R.id.teamDetailsScheduleGameTv)} ${text(it, R.id.teamDetailsScheduleDateTv)}"
        }
    }

    @Test
    fun showsTeamAndScheduleThenTakesItFromTheCache() {
        var activity = open(TestFeed.HOME)
        TestFeed.waitFor { loader(activity) == View.GONE }
        assertEquals("Dallas Cowboys", name(activity))
        assertEquals(TeamLogos().logoFromTeamName("Dallas Cowboys"), logo(activity.window.decorView, R.id.teamDetailsLogo))
        // Each expected date is the MEDIUM default-locale format of the game's 20:00 local start.
        val date = { days: Int -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(TestFeed.at(days, 20).time) }
        val rows = schedule(activity)
        // TestFeed gives HOME eight current-season games; the game with season_id 2025 is not
        // listed.
        assertEquals(8, rows.size)
        // The first row is the game three days ago against team 7, which is shown as "vs" because
        // HOME plays at home.
        assertEquals("vs Green Bay Packers ${date(-3)}", rows[0])
        assertEquals("at New York Giants ${date(1)}", rows[2])
        val list = activity.findViewById<RecyclerView>(R.id.teamDetailsRecyclerView)
        // A row's logo is the opponent's.
        assertEquals(TeamLogos().logoFromTeamName("New York Giants"), logo(list.getChildAt(2), R.id.teamsDetailsScheduleImgView))

        TestFeed.stop()
        activity = open(TestFeed.HOME)
        // The feed is down and there is no waitFor, so a GONE loader and the same rows show the
        // screen was filled from Data without a request.
        assertEquals(View.GONE, loader(activity))
        assertEquals("Dallas Cowboys", name(activity))
        assertEquals(rows, schedule(activity))
        // Opening the same team twice leaves a single cached entry.
        assertEquals(1, Data.instance!!.teamDetailsList.size)
    }

    @Test
    fun failedFetchHidesLoaderTellsAndCachesNothing() {
        TestFeed.stop()
        val activity = open(TestFeed.AWAY)
        // The failure has no visible result to wait for, so the test waits on its log line under
        // the NFL_CALENDAR tag.
        TestFeed.waitFor { ShadowLog.getLogsForTag("NFL_CALENDAR").any { it.msg == "ERROR GETTING TEAM DETAILS" } }
        assertEquals(View.GONE, loader(activity))
        assertEquals(activity.getString(R.string.error_loading_team), ShadowToast.getTextOfLatestToast())
        // The name field stays empty when the fetch fails.
        assertEquals("", name(activity))
        assertEquals(0, Data.instance!!.teamDetailsList.size)
    }
}
