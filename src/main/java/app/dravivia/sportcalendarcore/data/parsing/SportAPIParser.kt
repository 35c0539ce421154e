/*
 * Declares the five parse operations a sports API response parser offers: all teams, one day's
 * games, per-day game counts, standings and one team's details; JSONParser implements it.
 */
package app.dravivia.sportcalendarcore.data.parsing

import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Standings
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.model.TeamDetails

interface SportAPIParser {
    fun parseAllTeams(): List<Team>

    fun parseCalendarDay(): List<Game>

    fun parseCalendarSummary(): List<DailyGames>

    fun parseStandings(): List<Standings>

    fun parseTeamDetails(): TeamDetails
}
