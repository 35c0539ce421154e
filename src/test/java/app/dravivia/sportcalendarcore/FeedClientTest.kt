/*
 * Tests of the core network and parsing code. The first group calls HttpRequest against the local
 * feed that TestFeed starts, through the call helper, and compares the results with the sample
 * teams and standings and with TestFeed's games placed around today. The second group hands
 * JSONParser inline JSON built by the ref and game helpers, to cover optional fields such as
 * score, series, TV channels, games behind and last games. Dates are checked as Date values, and
 * TestFeed.at gives the expected local times.
 */
package app.dravivia.sportcalendarcore

import app.dravivia.nflcalendar.TestFeed
import app.dravivia.sportcalendarcore.data.constant.GameType
import app.dravivia.sportcalendarcore.data.constant.League
import app.dravivia.sportcalendarcore.data.constant.SeriesType
import app.dravivia.sportcalendarcore.data.constant.Status
import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Score
import app.dravivia.sportcalendarcore.data.model.Series
import app.dravivia.sportcalendarcore.data.model.Standings
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.parsing.JSONParser
import app.dravivia.sportcalendarcore.network.HttpRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FeedClientTest {
    private val dallas = Team(1, "Dallas Cowboys", R.drawable.team_logo_13_dallas_cowboys)
    private val giants = Team(2, "New York Giants", R.drawable.team_logo_29_new_york_giants)
    /**
     * The local UTC offset in whole hours: the integer division truncates, so an offset of +5:30
     * gives 5. It is passed to the calendar requests so they group games by local day.
     */
    private val offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000

    @Before
    fun feed() = TestFeed.start()

    /** Makes a request and returns what reached its success callback; fails if onFail was called. */
    private fun <T : Any> call(request: HttpRequest.(done: (T) -> Unit, fail: () -> Unit) -> Unit): T {
        var result: T? = null
        var failed = false
        HttpRequest().request({ result = it }, { failed = true })
        // Waits until the request ends either way.
        TestFeed.waitFor { result != null || failed }
        assertTrue("onFail was called", !failed)
        // result is not null here, because the wait only ends on a result or on a failure, and a
        // failure has already failed the assertion.
        return result!!
    }

    private fun ref(team: Team) = "{\"id\":${team.id},\"name\":\"${team.name}\"}"

    /**
     * extra is spliced in raw before the closing brace, so it must begin with a comma.
     */
    private fun game(id: Int, date: String, extra: String = "") = "{\"id\":$id,\"home_team\":${ref(dallas)}," +
            "\"away_team\":${ref(giants)},\"date\":\"$date\",\"status\":\"scheduled\",\"game_type\":\"playoffs\"$extra}"

    @Test
    fun allTeams() {
        val teams = call<List<Team>> { done, fail -> allTeams(League.NFL, done, fail) }
        assertEquals(32, teams.size)
        assertEquals(listOf(dallas, giants), teams.take(2))
        assertEquals("San Francisco 49ers", teams.single { it.id == 15 }.name)
    }

    @Test
    fun calendarDay() {
        val games = call<List<Game>> { done, fail -> calendarDay(League.NFL, Date(), offset, done, fail) }
        // These are the three games TestFeed dates today, at 10:00, 18:00 and 21:00 local time;
        // only the first has a score.
        assertEquals(listOf(1, 2, 3), games.map { it.id })
        assertEquals(Game(1, dallas, giants, Score(21, 14), TestFeed.at(0, 10).time, GameType.REGULAR_SEASON,
                Status.ENDED, null, listOf("FOX")), games[0])
        assertNull(games[1].score)
        assertEquals(Status.SCHEDULED, games[1].status)
        assertEquals(listOf("CBS", "NFL Network"), games[1].tvChannels)
        assertEquals(TestFeed.at(0, 21).time, games[2].date)
    }

    @Test
    fun calendarSummary() {
        val days = call<List<DailyGames>> { done, fail -> calendarSummary(League.NFL, offset, null, done, fail) }
        // Pairs of day offset and game count. Today has three games, and each other listed day has
        // one. The game with season_id 2025 is absent when no season is given.
        val expected = listOf(-3 to 1, 0 to 3, 1 to 1, 3 to 1, 5 to 1, 7 to 1, 9 to 1, 11 to 1)
        assertEquals(expected.map { DailyGames(TestFeed.at(it.first, 0).time, it.second) }, days)
    }

    @Test
    fun standings() {
        val rows = call<List<Standings>> { done, fail -> standings(League.NFL, null, done, fail) }
        assertEquals(32, rows.size)
        assertEquals(Standings(dallas, 15, 7, 7, 0, 5, 5, 0, 2, 3, 0, 4, 1, 4, 3, 0, 3, 4, 0, -1, -1,
                "L2", "4-6", "2.0"), rows[0])
        assertEquals(listOf(3, 15), rows.single { it.team.id == 17 }.let { listOf(it.groupId, it.subgroupId) })
    }

    @Test
    fun requestsTheGivenSeason() {
        // Asking for season 2025 returns only game 20, dated 365 days ago, no standings rows, and
        // team details without standings.
        val days = call<List<DailyGames>> { done, fail -> calendarSummary(League.NFL, offset, 2025, done, fail) }
        assertEquals(listOf(DailyGames(TestFeed.at(-365, 0).time, 1)), days)
        assertEquals(0, call<List<Standings>> { done, fail -> standings(League.NFL, 2025, done, fail) }.size)
        val details = call { done, fail -> teamDetails(TestFeed.HOME, 2025, done, fail) }
        assertEquals(listOf(20), details.schedule.map { it.id })
        assertNull(details.standings)
    }

    @Test
    fun teamDetails() {
        val details = call { done, fail -> teamDetails(TestFeed.HOME, null, done, fail) }
        assertEquals(dallas, details.team)
        assertEquals(listOf(15, 7, 7), details.standings!!.let { listOf(it.position, it.totalWins, it.totalLoses) })
        assertEquals("4-6", details.standings!!.lastTenGames)
        // The schedule is in date order: day -3, today, day 1, then days 3 to 11.
        assertEquals(listOf(5, 1, 4, 10, 11, 12, 13, 14), details.schedule.map { it.id })
        val first = details.schedule[0]
        assertEquals(listOf(dallas.name, "Green Bay Packers"), listOf(first.homeTeam.name, first.awayTeam.name))
        assertEquals(Score(10, 13), first.score)
        assertEquals(TestFeed.at(-3, 20).time, first.date)
    }

    @Test
    fun failedCallReachesOnFail() {
        TestFeed.stop()
        var done = false
        var failed = false
        HttpRequest().allTeams(League.NFL, { done = true }, { failed = true })
        TestFeed.waitFor { done || failed }
        // Only onFail must run, not the success callback.
        assertTrue("onFail not called", failed && !done)
    }

    @Test
    fun parsesGamesWithAndWithoutScoreSeriesAndChannels() {
        // Adds a score object, channels given as objects with names, and a series whose
        // "semifinal" maps to SeriesType.SEMI_FINAL.
        val series = ",\"score\":{\"home\":3,\"away\":7},\"tv_channels\":[{\"name\":\"ESPN\"},{\"name\":\"ABC\"}]," +
                "\"series\":{\"home_team\":${ref(dallas)},\"away_team\":${ref(giants)},\"home_team_wins\":2," +
                "\"away_team_wins\":1,\"total_games\":3,\"final\":\"semifinal\"}"
        val games = JSONParser("[${game(7, "2026-12-20T18:00:00Z", series)},${game(8, "2026-12-21T01:15:00Z")}]")
                .parseCalendarDay()
        assertEquals(Game(7, dallas, giants, Score(3, 7), Date.from(Instant.parse("2026-12-20T18:00:00Z")),
                GameType.PLAYOFFS, Status.SCHEDULED, Series(SeriesType.SEMI_FINAL, dallas, giants, 2, 1, 3),
                listOf("ESPN", "ABC")), games[0])
        // With none of these fields the score and series are null, but the channels are an empty
        // list.
        assertEquals(listOf(null, null, emptyList<String>()), games[1].let { listOf(it.score, it.series, it.tvChannels) })
        assertEquals(Date.from(Instant.parse("2026-12-21T01:15:00Z")), games[1].date)
    }

    @Test
    fun parsesStandingsWithAndWithoutGamesBehindAndLastGames() {
        val row = "\"position\":1,\"total_wins\":9,\"total_loses\":5,\"total_draws\":0,\"group_wins\":6," +
                "\"group_loses\":4,\"group_draws\":0,\"subgroup_wins\":4,\"subgroup_loses\":1,\"subgroup_draws\":0," +
                "\"group_id\":4,\"subgroup_id\":1,\"home_wins\":4,\"home_loses\":3,\"home_draws\":0,\"road_wins\":5," +
                "\"road_loses\":2,\"road_draws\":0,\"streak\":\"W1\""
        val rows = JSONParser("[{\"team\":${ref(giants)},$row,\"games_behind\":\"0.0\",\"last_games\":\"7-3\"}," +
                "{\"team\":${ref(dallas)},$row}]").parseStandings()
        assertEquals(Standings(giants, 1, 9, 5, 0, 6, 4, 0, 4, 1, 0, 4, 1, 4, 3, 0, 5, 2, 0, -1, -1, "W1", "7-3", "0.0"),
                rows[0])
        assertEquals(listOf(dallas, null, null), rows[1].let { listOf(it.team, it.lastTenGames, it.gamesBehind) })
    }

    @Test
    fun parsesTeamDetailsWithoutStandings() {
        // An explicit null for standings parses to null standings.
        val details = JSONParser("{\"team\":${ref(giants)},\"standings\":null," +
                "\"schedule\":[${game(4, "2026-12-19T20:00:00Z")}]}").parseTeamDetails()
        assertEquals(giants, details.team)
        assertNull(details.standings)
        assertEquals(listOf(4), details.schedule.map { it.id })
        assertEquals(Date.from(Instant.parse("2026-12-19T20:00:00Z")), details.schedule[0].date)
    }
}
