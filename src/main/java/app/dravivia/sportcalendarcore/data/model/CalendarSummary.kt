/*
 * Wraps a mutable list of per-day game counts.
 */
package app.dravivia.sportcalendarcore.data.model

data class CalendarSummary(val calendar: MutableList<DailyGames>)
