/*
 * Robolectric tests of the standings screen, fed by the local server that TestFeed starts. Each
 * test opens MainActivity first and waits until Data holds the standings, then opens
 * StandingsActivity on top. The rows helper flattens every bound row into one string of its
 * TextView texts, and the segment helper clicks a button of the segmented group. The first test
 * checks the league, conference and division groupings in portrait. The second checks that
 * landscape's longer columns stay through a segment change and go away again in portrait.
 */
package app.dravivia.nflcalendar

import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.MainActivity
import app.dravivia.nflcalendar.controller.activity.StandingsActivity
import app.dravivia.nflcalendar.model.data.Data
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StandingsTest {
    @Before
    fun feed() = TestFeed.start()

    /**
     * The wait comes before StandingsActivity is built, so the new screen is created with the
     * standings already in Data.
     */
    private fun open(): ActivityController<StandingsActivity> {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        TestFeed.waitFor { Data.instance!!.standingsList.isNotEmpty() }
        return Robolectric.buildActivity(StandingsActivity::class.java).setup()
    }

    /** Each row as its shown texts: a header starts with "#" and its title. */
    private fun rows(activity: StandingsActivity): List<String> {
        // laidOut gives the list a height of 100000 px, so every row becomes a child; with a
        // normal height only the rows on screen would be counted.
        val list = TestFeed.laidOut(activity.findViewById<RecyclerView>(R.id.standingsRecyclerView))
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i) as ViewGroup
            val texts = (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text?.toString() }
            // A row with no position TextView counts as a header and gets a leading "#", so "Teams
            // W L D STRK" is read as "#Teams W L D STRK".
            if (row.findViewById<View>(R.id.standingsItemPositionTv) == null) "#" + texts.joinToString(" ") else texts.joinToString(" ")
        }
    }

    /**
     * Index 0 is the league view shown on opening, 1 is conference and 2 is division, going by the
     * rows each test expects after the click.
     */
    private fun segment(activity: StandingsActivity, index: Int) =
            (activity.findViewById<ViewGroup>(R.id.segmentedButtonGroup)).getChildAt(index).performClick()

    @Test
    fun leagueConferenceAndDivisionSegmentsWithShortNames() {
        val activity = open().get()
        // Opening in portrait shows this toast.
        assertEquals("Rotate the device to see the full standings", ShadowToast.getTextOfLatestToast())
        var rows = rows(activity)
        // There are 33 rows: one header and 32 teams.
        assertEquals(33, rows.size)
        assertEquals(listOf("#Teams W L D STRK", "1 TT 12 2 0 W2", "2 LAC 12 2 0 W1"), rows.take(3))
        // The header takes index 0, so rows[7] is the seventh team.
        assertEquals("7 CB 9 4 1 W2", rows[7])

        segment(activity, 1)
        rows = rows(activity)
        assertEquals(listOf("#NFC Team W L D STRK", "#AFC Team W L D STRK"), rows.filter { it.startsWith("#") })
        assertEquals("1 DL 11 3 0 W1", rows[1])
        // The first row after the AFC header is the AFC leader.
        assertEquals("1 TT 12 2 0 W2", rows[rows.indexOf("#AFC Team W L D STRK") + 1])

        segment(activity, 2)
        rows = rows(activity)
        // There are eight division headers, NFC before AFC, each conference in the order East,
        // North, South, West.
        assertEquals(listOf("NFC East", "NFC North", "NFC South", "NFC West", "AFC East", "AFC North", "AFC South", "AFC West")
                .map { "#$it Team W L D STRK" }, rows.filter { it.startsWith("#") })
        val west = rows.indexOf("#NFC West Team W L D STRK")
        assertEquals(listOf("1 SS 11 3 0 W3", "2 SF49 8 6 0 W3", "3 AC 6 8 0 W1", "4 LAR 3 11 0 W1"), rows.subList(west + 1, west + 5))
    }

    @Test
    fun landscapeAddsLongColumnsKeptAcrossSegmentsUntilPortrait() {
        val controller = open()
        val activity = controller.get()
        // Copying the current configuration keeps every field except the orientation, which turn
        // sets before the change is delivered.
        val turn = { orientation: Int -> controller.configurationChange(Configuration(activity.resources.configuration).apply { this.orientation = orientation }) }
        turn(Configuration.ORIENTATION_LANDSCAPE)
        var rows = rows(activity)
        // In landscape D becomes T, and PCT, HOME, ROAD, CONF and DIV are added before STRK.
        assertEquals("#Teams W L T PCT HOME ROAD CONF DIV STRK", rows[0])
        // The expected PCT, 0.643, is 9 wins over the 14 games of 9 W, 4 L and 1 T.
        assertEquals("7 CB 9 4 1 0.643 4-2-1 5-2-0 6-3-1 4-1-0 W2", rows[7])

        segment(activity, 2)
        rows = rows(activity)
        // The division view keeps the long columns, and its rows[1] is the first team under the
        // NFC East header.
        assertEquals("1 NYG 9 5 0 0.643 4-3-0 5-2-0 6-4-0 4-1-0 W1", rows[1])

        turn(Configuration.ORIENTATION_PORTRAIT)
        // Back in portrait, the same row returns to the short columns.
        assertEquals("1 NYG 9 5 0 W1", rows(activity)[1])
    }
}
