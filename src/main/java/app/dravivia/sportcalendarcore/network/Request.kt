/*
 * Declares the asynchronous data calls, one for each kind of sports data, and each reports its
 * parsed result through a success callback instead of returning it. onFail defaults to an empty
 * lambda, so a caller may pass only the success callback, and a failure then triggers nothing.
 */
package app.dravivia.sportcalendarcore.network

import app.dravivia.sportcalendarcore.data.constant.League
import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Standings
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.model.TeamDetails

import java.util.Date

interface Request {

	fun allTeams(
		league: League,
		onPostExecuteLambda: (List<Team>) -> Unit,
		onFail: () -> Unit = {}
	)

	fun calendarDay(
		league: League,
		date: Date,
		timeOffset: Int,
		onPostExecuteLambda: (List<Game>) -> Unit,
		onFail: () -> Unit = {}
	)

	/**
	 * A nullable seasonId lets callers omit the season; when it is null, HttpRequest sends no
	 * season_id.
	 */
	fun calendarSummary(
		league: League,
		timeOffset: Int,
		seasonId: Int?,
		onPostExecuteLambda: (List<DailyGames>) -> Unit,
		onFail: () -> Unit = {}
	)

	fun standings(
		league: League,
		seasonId: Int?,
		onPostExecuteLambda: (List<Standings>) -> Unit,
		onFail: () -> Unit = {}
	)

	fun teamDetails(
		teamId: Int,
		seasonId: Int?,
		onPostExecuteLambda: (TeamDetails) -> Unit,
		onFail: () -> Unit = {}
	)
}
