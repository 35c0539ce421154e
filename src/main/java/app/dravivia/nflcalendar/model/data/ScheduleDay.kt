/*
 * Wraps one day's game list; both the list and its entries may be null.
 */
package app.dravivia.nflcalendar.model.data

import app.dravivia.sportcalendarcore.data.model.Game

data class ScheduleDay(var gamesList: List<Game?>?)
