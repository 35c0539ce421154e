/*
 * Builds query URLs for the sports API and hands each one to an asynchronous handler, which turns
 * the response text into model objects. Every public method follows the same path: it starts from
 * an ApiEndPoint base, adds the id as the first query parameter, and appends optional filters with
 * "&". It then calls makeRequest with a lambda that runs JSONParser on the body and passes the
 * parsed result to the caller's callback. onFail is handed through unchanged to the handler, and
 * no state is kept between calls.
 */
package app.dravivia.sportcalendarcore.network

import android.os.AsyncTask
import android.util.Log

import app.dravivia.sportcalendarcore.data.constant.League
import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Standings
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.model.TeamDetails
import app.dravivia.sportcalendarcore.data.parsing.JSONParser
import app.dravivia.sportcalendarcore.utils.DateUtils

import java.util.Date

/**
 * Callers that omit onFail get the empty default from Request, because overriding functions cannot
 * declare defaults of their own.
 */
class HttpRequest : Request {

	override fun allTeams(
		league: League,
		onPostExecuteLambda: (List<Team>) -> Unit,
		onFail: () -> Unit
	) {
		var allTeamsUrl = ApiEndPoint.ALL_TEAMS
		//add league id query param
		when (league) {
			League.NFL -> allTeamsUrl += "?league_id=1"
			League.NBA -> allTeamsUrl += "?league_id=2"
			League.NHL -> allTeamsUrl += "?league_id=3"
			League.MLB -> allTeamsUrl += "?league_id=4"
			else -> {
			}
		}

		// The lambda receives the raw response text, so parsing happens before onPostExecuteLambda
		// sees the list.
		makeRequest(allTeamsUrl, {
			val response = JSONParser(it).parseAllTeams()
			onPostExecuteLambda(response)
		}, onFail)
	}

	override fun calendarDay(
		league: League,
		date: Date,
		timeOffset: Int,
		onPostExecuteLambda: (List<Game>) -> Unit,
		onFail: () -> Unit
	) {
		var calendarDayUrl = ApiEndPoint.CALENDAR_DAY
		//add league id query param
		when (league) {
			League.NFL -> calendarDayUrl += "?league_id=1"
			League.NBA -> calendarDayUrl += "?league_id=2"
			League.NHL -> calendarDayUrl += "?league_id=3"
			League.MLB -> calendarDayUrl += "?league_id=4"
			else -> {
			}
		}

		// For example, NBA with a timeOffset of -5 gives the base URL plus
		// "?league_id=2&date=<short date>&time_offset=-5".
		val reqDateAsString = DateUtils().shortDateString(date)
		var url = calendarDayUrl.plus("&date=$reqDateAsString")
		url = url.plus("&time_offset=$timeOffset")

		Log.d("LAB_SPORT_SCHEDULE_CORE", "Calendar day: $url")

		makeRequest(url, {
			val response = JSONParser(it).parseCalendarDay()
			onPostExecuteLambda(response)
		}, onFail)
	}

	override fun calendarSummary(
		league: League,
		timeOffset: Int,
		seasonId: Int?,
		onPostExecuteLambda: (List<DailyGames>) -> Unit,
		onFail: () -> Unit
	) {
		var calendarSummaryUrl = ApiEndPoint.CALENDAR_SUMMARY
		//add league id query param
		when (league) {
			League.NFL -> calendarSummaryUrl += "?league_id=1"
			League.NBA -> calendarSummaryUrl += "?league_id=2"
			League.NHL -> calendarSummaryUrl += "?league_id=3"
			League.MLB -> calendarSummaryUrl += "?league_id=4"
			else -> {
			}
		}

		var url = calendarSummaryUrl.plus("&time_offset=$timeOffset")
		// A null seasonId leaves out the season filter entirely; a seasonId of 2 appends
		// "&season_id=2".
		seasonId?.let { url += "&season_id=$it" }

		Log.d("LAB_SPORT_SCHEDULE_CORE", "Calendar summary: $url")

		makeRequest(url, {
			val response = JSONParser(it).parseCalendarSummary()
			onPostExecuteLambda(response)
		}, onFail)
	}

	override fun standings(
		league: League,
		seasonId: Int?,
		onPostExecuteLambda: (List<Standings>) -> Unit,
		onFail: () -> Unit
	) {
		var standingsUrl = ApiEndPoint.STANDINGS
		//add league id query param
		when (league) {
			League.NFL -> standingsUrl += "?league_id=1"
			League.NBA -> standingsUrl += "?league_id=2"
			League.NHL -> standingsUrl += "?league_id=3"
			League.MLB -> standingsUrl += "?league_id=4"
			else -> {
			}
		}

		// As in calendarSummary, the season filter is added only when seasonId is not null.
		seasonId?.let { standingsUrl += "&season_id=$it" }

		makeRequest(standingsUrl, {
			val response = JSONParser(it).parseStandings()
			onPostExecuteLambda(response)
		}, onFail)
	}

	override fun teamDetails(
		teamId: Int,
		seasonId: Int?,
		onPostExecuteLambda: (TeamDetails) -> Unit,
		onFail: () -> Unit
	) {
		// No league applies here, so team_id opens the query string, and season_id follows only
		// when one is given.
		var url = ApiEndPoint.TEAM_DETAILS.plus("?team_id=$teamId")
		seasonId?.let { url += "&season_id=$it" }
		Log.d("NFL_CALENDAR", "Team details url: $url")
		makeRequest(url, {
			val response = JSONParser(it).parseTeamDetails()
			onPostExecuteLambda(response)
		}, onFail)
	}

	/**
	 * A new HttpHandler is created for each call because an AsyncTask instance can be executed
	 * only once. THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queuing on
	 * the default serial executor.
	 */
	private fun makeRequest(url: String, function: (String) -> Unit, onFail: () -> Unit) {
		HttpHandler(function, onFail)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
	}
}
