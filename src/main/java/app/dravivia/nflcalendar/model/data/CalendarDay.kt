/*
 * Pairs a day's display name and date with that day's games, which are nullable.
 */
package app.dravivia.nflcalendar.model.data

import app.dravivia.sportcalendarcore.data.model.DailyGames

import java.util.Date

data class CalendarDay(val dayName: String,
                       val date: Date,
                       val dailyGames: DailyGames?)
