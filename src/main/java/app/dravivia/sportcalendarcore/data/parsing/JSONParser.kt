/*
 * Turns one sports API response, held as a raw JSON string, into the app's model objects: teams,
 * one day's games, per-day game counts, standings rows and one team's details. Each method
 * reparses the stored string from scratch, so an instance serves one response. The caller must
 * pick the method whose expected shape matches that response: the first four read a top-level
 * array and parseTeamDetails reads a top-level object. Game, score and series blocks are read the
 * same way in both places they appear, apart from TV channels. Unrecognised game type, status and
 * series strings fall back to default enum values rather than failing.
 */
package app.dravivia.sportcalendarcore.data.parsing

import android.util.Log

import app.dravivia.sportcalendarcore.data.constant.GameType
import app.dravivia.sportcalendarcore.data.constant.SeriesType
import app.dravivia.sportcalendarcore.data.constant.Status
import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Score
import app.dravivia.sportcalendarcore.data.model.Series
import app.dravivia.sportcalendarcore.data.model.Standings
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.model.TeamDetails
import app.dravivia.sportcalendarcore.utils.DateUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * The string stays unparsed until a method runs. Malformed JSON, a wrong top-level shape or a
 * missing required key surfaces as an org.json JSONException from that method, not from the
 * constructor.
 */
class JSONParser(private val jsonString: String): SportAPIParser {
    /**
     * Expects an array of objects with id and name and returns one Team for each, in input order;
     * an empty array gives an empty list.
     */
    override fun parseAllTeams(): List<Team> {
        val jsonArray = JSONArray(jsonString)

        val teams = mutableListOf<Team>()

        for (i in 0 until jsonArray.length()) {
            val singleTeam = jsonArray.getJSONObject(i)

            val id = singleTeam.getInt("id")
            val name = singleTeam.getString("name")
            // The logo is looked up from the team name string, not from the id.
            val logo = TeamLogos().logoFromTeamName(name)

            val team = Team(id, name, logo)
            teams.add(team)
        }

        return teams
    }

    /**
     * Expects an array of game objects. The keys id, home_team, away_team, date, game_type and
     * status are required. The keys score, tv_channels and series are optional: when one is absent
     * it becomes a null score, an empty channel list or a null series.
     */
    override fun parseCalendarDay(): List<Game> {
        val jsonArray = JSONArray(jsonString)
        val games = mutableListOf<Game>()

        Log.d("NFL_CALENDAR", "Parsing date string: $jsonString")

        for (i in 0..<jsonArray.length()) {
            val singleGame = jsonArray.getJSONObject(i)

            val id = singleGame.getInt("id")
            val homeTeamInfo = singleGame.getJSONObject("home_team")
            val awayTeamInfo = singleGame.getJSONObject("away_team")
            // has() only tests that the key exists, so a present value must be an object or array
            // of the matching kind, or the following get call throws.
            var scoreInfo: JSONObject? = null
            var tvInfo: JSONArray? = null
            var seriesInfo: JSONObject? = null

            if (singleGame.has("score")) {
                scoreInfo = singleGame.getJSONObject("score")
            }

            if (singleGame.has("tv_channels")) {
                tvInfo = singleGame.getJSONArray("tv_channels")
            }

            if (singleGame.has("series")) {
                seriesInfo = singleGame.getJSONObject("series")
            }

            val homeTeamName = homeTeamInfo.getString("name")
            val awayTeamName = awayTeamInfo.getString("name")

            val homeTeam = Team(homeTeamInfo.getInt("id"), homeTeamName, TeamLogos().logoFromTeamName(homeTeamName))
            val awayTeam = Team(awayTeamInfo.getInt("id"), awayTeamName, TeamLogos().logoFromTeamName(awayTeamName))

            var score: Score? = null

            if (scoreInfo != null) {
                val homeScore = scoreInfo.getInt("home")
                val awayScore = scoreInfo.getInt("away")

                score =  Score(homeScore, awayScore)
            }

            // Stays empty rather than null when tv_channels is absent, so Game always receives a
            // list.
            val tvChannels = mutableListOf<String>()

            if (tvInfo != null) {
                // Only the name of each channel object is kept, and the names stay in array order.
                // This i shadows the outer game index and is confined to this loop.
                for (i in 0..<tvInfo.length()) {
                    val ntv = tvInfo.getJSONObject(i)
                    val title = ntv.getString("name")
                    tvChannels.add(title)
                }
            }

            val dateParser = DateUtils()
            val dateString = singleGame.getString("date")

            // Full game timestamps go through parseDateString; parseCalendarSummary uses a
            // separate short-date parser.
            val date = dateParser.parseDateString(dateString)

            val gameTypeString = singleGame.getString("game_type")
            // Matching is exact and case-sensitive and starts from OTHER. For example,
            // "postseason" or "Playoffs" both leave GameType.OTHER.
            var gameType = GameType.OTHER

            when(gameTypeString) {
                "playoffs" -> gameType = GameType.PLAYOFFS
                "regular_season" -> gameType = GameType.REGULAR_SEASON
                "allstart" -> gameType = GameType.ALLSTAR
                "preseason" -> gameType = GameType.PRESEASON
            }

            val statusString = singleGame.getString("status")
            // Same fallback scheme: any string other than the four listed, such as "cancelled",
            // leaves NOT_DETERMINED.
            var status = Status.NOT_DETERMINED

            when(statusString) {
                "ended" -> status = Status.ENDED
                "scheduled" -> status = Status.SCHEDULED
                "delayed" -> status = Status.DELAYED
                "in_progress" -> status = Status.IN_PROGRESS
            }

            var series: Series? = null

            // The series teams are read from the series object itself, not copied from the game's
            // teams. The names declared inside this block shadow the game's own homeTeamInfo,
            // homeTeam and related values.
            if (seriesInfo != null) {
                val homeTeamInfo = seriesInfo.getJSONObject("home_team")
                val awayTeamInfo = seriesInfo.getJSONObject("away_team")

                val homeTeamName = homeTeamInfo.getString("name")
                val awayTeamName = awayTeamInfo.getString("name")

                val homeTeam = Team(homeTeamInfo.getInt("id"), homeTeamName,
                    TeamLogos().logoFromTeamName(homeTeamName))
                val awayTeam = Team(awayTeamInfo.getInt("id"), awayTeamName,
                    TeamLogos().logoFromTeamName(awayTeamName))

                // Win counts and total games go into Series exactly as given, with no range or
                // consistency check; for example, 3, 2 and 7 are stored unchanged.
                val homeTeamWins = seriesInfo.getInt("home_team_wins")
                val awayTeamWins = seriesInfo.getInt("away_team_wins")
                val totalGames = seriesInfo.getInt("total_games")
                val finalString = seriesInfo.getString("final")
                var finalStageType = SeriesType.NOT_DETERMINED

                // A missing final key throws, but an unknown value such as "round1" leaves
                // SeriesType.NOT_DETERMINED.
                when(finalString) {
                    "final" -> finalStageType = SeriesType.FINAL
                    "group" -> finalStageType = SeriesType.GROUP
                    "quaterfinal" -> finalStageType = SeriesType.QUATER_FINAL
                    "semifinal" -> finalStageType = SeriesType.SEMI_FINAL
                }

                series = Series(finalStageType, homeTeam, awayTeam, homeTeamWins, awayTeamWins, totalGames)
            }

            val game = Game(id, homeTeam, awayTeam, score, date, gameType, status, series, tvChannels)

            games.add(game)
        }

        return games
    }

    /**
     * Expects an array of objects holding date and game_count, one per day, and returns them in
     * input order. Each date goes through DateUtils' short-date parser instead of the full
     * timestamp parser used for games.
     */
    override fun parseCalendarSummary(): List<DailyGames> {
        val jsonArray = JSONArray(jsonString)
        val dailyGames = mutableListOf<DailyGames>()

        for (i in 0..<jsonArray.length()) {
            val singleDay = jsonArray.getJSONObject(i)
            val dateString = singleDay.getString("date")
            val date = DateUtils().parseShortDateStringInLocalTime(dateString)

            val gameCount = singleDay.getInt("game_count")

            Log.d("LAB_SPORT_SCHEDULE_CORE", "Parse calendar summary: $dateString, game count: $gameCount")

            val daily = DailyGames(date, gameCount)
            dailyGames.add(daily)
        }

        return dailyGames
    }

    /**
     * Expects an array of full standings rows. The required fields are team, position, streak,
     * both group ids, and wins, loses and draws for the total, group, subgroup, home and road
     * records. games_behind and last_games are optional strings that stay null when absent.
     */
    override fun parseStandings(): List<Standings> {
        Log.d("NFL_STANDINGS", "Parse standings")

        val jsonArray = JSONArray(jsonString)
        val standingsList = mutableListOf<Standings>()
        
        for (i in 0..<jsonArray.length()) {
            val single = jsonArray.getJSONObject(i)

            val teamInfo = single.getJSONObject("team")
            val teamName = teamInfo.getString("name")

            val team = Team(teamInfo.getInt("id"), teamName, TeamLogos().logoFromTeamName(teamName))

            val position = single.getInt("position")
            val totalWins = single.getInt("total_wins")
            val totalLoses = single.getInt("total_loses")
            val totalDraws = single.getInt("total_draws")
            val groupWins = single.getInt("group_wins")
            val groupLoses = single.getInt("group_loses")
            val groupDraws = single.getInt("group_draws")
            val subgroupWins = single.getInt("subgroup_wins")
            val subgroupLoses = single.getInt("subgroup_loses")
            val subgroupDraws = single.getInt("subgroup_draws")
            val groupId = single.getInt("group_id")
            val subgroupId = single.getInt("subgroup_id")
            val homeWins = single.getInt("home_wins")
            val homeLoses = single.getInt("home_loses")
            val homeDraws = single.getInt("home_draws")
            val roadWins = single.getInt("road_wins")
            val roadLoses = single.getInt("road_loses")
            val roadDraws = single.getInt("road_draws")
            val streak = single.getString("streak")

            var gamesBehind: String? = null
            var lastGames: String? = null

            if (single.has("games_behind")) {
                gamesBehind = single.getString("games_behind")
            }

            if (single.has("last_games")) {
                lastGames = single.getString("last_games")
            }

            // The arguments are positional, so their order must track the Standings parameter
            // list. The two -1 values fill the slots after road draws, because this response
            // format has no fields for them.
            val standings = Standings(team, position, totalWins, totalLoses, totalDraws,
                groupWins, groupLoses, groupDraws, subgroupWins, subgroupLoses, subgroupDraws,
                groupId, subgroupId, homeWins, homeLoses, homeDraws, roadWins, roadLoses, roadDraws,
                -1, -1, streak, lastGames, gamesBehind)

            standingsList.add(standings)
        }
        
        return standingsList
    }

    /**
     * Expects one object with team, schedule and an optional standings entry. Returns the team,
     * its standings or null, and its schedule as a list of games.
     */
    override fun parseTeamDetails(): TeamDetails {
        val jsonObjectFull = JSONObject(jsonString)

        val teamObject = jsonObjectFull.getJSONObject("team")
        val teamName = teamObject.getString("name")

        val scheduleArray = jsonObjectFull.getJSONArray("schedule")
        var standingSingle: JSONObject? = null

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves standings null. The has() checks elsewhere cover only the missing-key case.
        if (!jsonObjectFull.isNull("standings")) {
            standingSingle = jsonObjectFull.getJSONObject("standings")
        }

        var standings: Standings? = null

        // The team name is read again from the same key, so it matches teamName.
        val team = Team(teamObject.getInt("id"), teamObject.getString("name"), TeamLogos().logoFromTeamName(teamName))

        // Standings embedded here carry only the total, group and subgroup records. The home,
        // road, group-id and two trailing numeric slots get -1, and the streak gets an empty
        // string.
        if (standingSingle != null) {
            val position = standingSingle.getInt("position")
            val totalWins = standingSingle.getInt("total_wins")
            val totalLoses = standingSingle.getInt("total_loses")
            val totalDraws = standingSingle.getInt("total_draws")
            val groupWins = standingSingle.getInt("group_wins")
            val groupLoses = standingSingle.getInt("group_loses")
            val groupDraws = standingSingle.getInt("group_draws")
            val subgroupWins = standingSingle.getInt("subgroup_wins")
            val subgroupLoses = standingSingle.getInt("subgroup_loses")
            val subgroupDraws = standingSingle.getInt("subgroup_draws")

            var gamesBehind: String? = null
            var lastGames: String? = null

            if (standingSingle.has("games_behind")) {
                gamesBehind = standingSingle.getString("games_behind")
            }

            if (standingSingle.has("last_games")) {
                lastGames = standingSingle.getString("last_games")
            }

            standings = Standings(team, position, totalWins, totalLoses, totalDraws,
                groupWins, groupLoses, groupDraws, subgroupWins, subgroupLoses, subgroupDraws,
                -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, "", lastGames, gamesBehind)
        }

        val games = mutableListOf<Game>()

        // Each schedule entry is read like a calendar-day game, with the same required keys and
        // optional score and series, but tv_channels is never read here.
        for (i in 0..<scheduleArray.length()) {
            val gameSingle = scheduleArray.getJSONObject(i)
            val id = gameSingle.getInt("id")
            val homeTeamInfo = gameSingle.getJSONObject("home_team")
            val awayTeamInfo = gameSingle.getJSONObject("away_team")

            var scoreInfo: JSONObject? = null
            var seriesInfo: JSONObject? = null

            if (gameSingle.has("score")) {
                scoreInfo = gameSingle.getJSONObject("score")
            }

            if (gameSingle.has("series")) {
                seriesInfo = gameSingle.getJSONObject("series")
            }

            val homeTeamName = homeTeamInfo.getString("name")
            val awayTeamName = awayTeamInfo.getString("name")

            val homeTeam = Team(homeTeamInfo.getInt("id"), homeTeamName, TeamLogos().logoFromTeamName(homeTeamName))
            val awayTeam = Team(awayTeamInfo.getInt("id"), awayTeamName, TeamLogos().logoFromTeamName(awayTeamName))

            var score: Score? = null

            if (scoreInfo != null) {
                val homeScore = scoreInfo.getInt("home")
                val awayScore = scoreInfo.getInt("away")

                score =  Score(homeScore, awayScore)
            }

            val dateParser = DateUtils()
            val dateString = gameSingle.getString("date")
            val date = dateParser.parseDateString(dateString)

            val gameTypeString = gameSingle.getString("game_type")
            var gameType = GameType.OTHER

            when(gameTypeString) {
                "playoffs" -> gameType = GameType.PLAYOFFS
                "regular_season" -> gameType = GameType.REGULAR_SEASON
                "allstart" -> gameType = GameType.ALLSTAR
                "preseason" -> gameType = GameType.PRESEASON
            }

            val statusString = gameSingle.getString("status")
            var status = Status.NOT_DETERMINED

            when(statusString) {
                "ended" -> status = Status.ENDED
                "scheduled" -> status = Status.SCHEDULED
                "delayed" -> status = Status.DELAYED
                "in_progress" -> status = Status.IN_PROGRESS
            }

            var series: Series? = null

            if (seriesInfo != null) {
                val homeTeamInfo = seriesInfo.getJSONObject("home_team")
                val awayTeamInfo = seriesInfo.getJSONObject("away_team")

                val homeTeamName = homeTeamInfo.getString("name")
                val awayTeamName = awayTeamInfo.getString("name")

                val homeTeam = Team(homeTeamInfo.getInt("id"), homeTeamName,
                    TeamLogos().logoFromTeamName(homeTeamName))
                val awayTeam = Team(awayTeamInfo.getInt("id"), awayTeamName,
                    TeamLogos().logoFromTeamName(awayTeamName))

                val homeTeamWins = seriesInfo.getInt("home_team_wins")
                val awayTeamWins = seriesInfo.getInt("away_team_wins")
                val totalGames = seriesInfo.getInt("total_games")
                val finalString = seriesInfo.getString("final")
                var finalStageType = SeriesType.NOT_DETERMINED

                when(finalString) {
                    "final" -> finalStageType = SeriesType.FINAL
                    "group" -> finalStageType = SeriesType.GROUP
                    "quaterfinal" -> finalStageType = SeriesType.QUATER_FINAL
                    "semifinal" -> finalStageType = SeriesType.SEMI_FINAL
                }

                series = Series(finalStageType, homeTeam, awayTeam, homeTeamWins, awayTeamWins, totalGames)
            }

            // A new list is made for every game, so no two Game instances share one mutable list.
            val emptyChannels = mutableListOf<String>()

            val gameSchedule = Game(id, homeTeam, awayTeam, score, date, gameType, status, series, emptyChannels)
            games.add(gameSchedule)
        }

        return TeamDetails(team, standings, games)
    }
}
