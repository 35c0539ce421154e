/*
 * Robolectric tests of the teams alerts screen and of the alarms that NotificationConfig sets up.
 * startMain lets MainActivity load the teams and read the saved favourites into Data, and
 * teamsList opens a new TeamsAlertsActivity over them. The favourite test checks the first row's
 * button, the database and Data across a full restart of Data. The alert tests check which game
 * start times become alarms: at most four future ones per team, taken from details that are
 * fetched, or that a test puts into Data directly.
 */
package app.dravivia.nflcalendar

import android.app.AlarmManager.INTERVAL_HOUR
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.MainActivity
import app.dravivia.nflcalendar.controller.activity.TeamsAlertsActivity
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.database.table.NotificationData
import app.dravivia.nflcalendar.model.notification.NotificationConfig
import app.dravivia.sportcalendarcore.data.constant.GameType
import app.dravivia.sportcalendarcore.data.constant.Status
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.model.TeamDetails
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeamsAlertsTest {
    @Before
    fun feed() = TestFeed.start()

    /** Starts MainActivity, waits until the teams and the favourites read after them are in Data. */
    private fun startMain() = Data.instance!!.favouriteTeams.let { before ->
        Robolectric.buildActivity(MainActivity::class.java).setup().also { TestFeed.waitFor { Data.instance!!.favouriteTeams !== before } }
    }

    private fun teamsList() = Robolectric.buildActivity(TeamsAlertsActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.teamsAlertsRecyclerView)

    private fun favouriteButton(list: RecyclerView) = row(list, 0).findViewById<Button>(R.id.teamsAlertsItemFavouriteBtn)

    /**
     * Reads the favourites from the database, not from Data.
     */
    private fun favourites() = dao().getFavouriteTeams().map { it.teamId }

    @Test
    fun favouriteIsSavedReadBackAtTheNextStartAndCleared() {
        val main = startMain()
        var list = teamsList()
        assertEquals(32, list.adapter!!.itemCount)
        assertEquals("Dallas Cowboys", row(list, 0).findViewById<TextView>(R.id.teamsAlertsItemTeamTv).text.toString())
        favouriteButton(list).performClick()
        // The click is handled asynchronously, so the test waits for the icon to change before it
        // reads the database.
        TestFeed.waitFor { drawableOf(favouriteButton(list)) == R.drawable.ico_favourite_on }
        assertEquals(listOf(TestFeed.HOME), favourites())

        // Only Data is destroyed, not AppDatabase, so the next startMain has to read the favourite
        // back from the database.
        main.pause().stop().destroy()
        Data.destroyInstance()
        startMain()
        assertEquals(listOf(TestFeed.HOME), Data.instance!!.favouriteTeams.map { it.teamId })
        list = teamsList()
        assertEquals(R.drawable.ico_favourite_on, drawableOf(favouriteButton(list)))
        favouriteButton(list).performClick()
        TestFeed.waitFor { drawableOf(favouriteButton(list)) == R.drawable.ico_favourite_off }
        assertEquals(emptyList<Int>(), favourites())
        // A second click clears the favourite from both the database and Data.
        assertEquals(0, Data.instance!!.favouriteTeams.size)
    }

    @Test
    fun teamAlertSchedulesTheTeamsNextFourGamesAfterFetchingItsDetails() {
        startMain()
        val list = teamsList()
        val bell = { row(list, 0).findViewById<Button>(R.id.teamsAlertsItemNotificationBtn) }
        bell().performClick()
        // With "0,0,0,1" the expected alarms are the game start times themselves, while the last
        // test expects one hour earlier with "1,0,0,0".
        saveDialog("0,0,0,1")
        val now = System.currentTimeMillis()
        // These are HOME's game starts in date order; the past ones are dropped and four kept. Run
        // at noon, for example, the games at day -3 and at today 10:00 are past, so the alarms
        // fall on days 1, 3, 5 and 7 at 20:00.
        val starts = (listOf(TestFeed.at(-3, 20), TestFeed.at(0, 10), TestFeed.at(1, 20)) + (3..11 step 2).map { TestFeed.at(it, 20) })
                .map { it.timeInMillis }.filter { it > now }.take(4)
        assertEquals(starts, alarms())
        // Saving the alert fetched HOME's details into Data.
        assertEquals(listOf(TestFeed.HOME), Data.instance!!.teamDetailsList.map { it.team.id })
        // The row's id is read back from the database itself, since it is assigned on insert.
        assertEquals(listOf(NotificationData(dao().allNotifications!![0].id, 1, null, null, TestFeed.HOME, null, null, "0,0,0,1", null)),
                dao().allNotifications)
        assertEquals(R.drawable.ico_alert_on, drawableOf(bell()))
    }

    @Test
    fun atMostFourGamesWithSomethingToScheduleATeam() {
        val team = Team(TestFeed.HOME, "Dallas Cowboys", 0)
        val other = Team(TestFeed.AWAY, "New York Giants", 0)
        // The game starting 40 minutes from now gives an hour-before alarm that is already past.
        val soon = System.currentTimeMillis() + 40 * 60 * 1000 // its hour-before alarm is past
        val dates = listOf(TestFeed.at(-1, 20).timeInMillis, soon) + (1..6).map { TestFeed.at(it, 20).timeInMillis }
        // The details are put into Data directly, so no fetch is made for them.
        Data.instance!!.teamDetailsList.add(TeamDetails(team, null, dates.mapIndexed { i, date ->
            Game(i, team, other, null, java.util.Date(date), GameType.REGULAR_SEASON, Status.SCHEDULED, null, emptyList())
        }))
        Data.instance!!.notificationsData.add(NotificationData(null, 1, null, null, TestFeed.HOME, null, null, "1,0,0,0", null))
        var finished = false
        NotificationConfig().setupNotifications(app) { finished = true }
        TestFeed.waitFor { finished }
        // Yesterday's game and the one 40 minutes away are skipped, and the cap of four leaves
        // days 1 to 4, each one hour before its 20:00 start.
        assertEquals((1..4).map { TestFeed.at(it, 20).timeInMillis - INTERVAL_HOUR }, alarms())
    }
}
