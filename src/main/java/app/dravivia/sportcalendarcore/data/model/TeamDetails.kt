/*
 * Groups a team with its optional Standings and its list of games.
 */
package app.dravivia.sportcalendarcore.data.model

data class TeamDetails(val team: Team, val standings: Standings?, val schedule: List<Game>)
