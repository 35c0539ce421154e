/*
 * Wraps a mutable list of teams as one value.
 */
package app.dravivia.sportcalendarcore.data.model

data class AllTeams(val teams: MutableList<Team>)
