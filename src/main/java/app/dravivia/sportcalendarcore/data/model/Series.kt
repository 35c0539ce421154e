/*
 * A series between two teams, with each side's wins and the total number of games.
 */
package app.dravivia.sportcalendarcore.data.model

import app.dravivia.sportcalendarcore.data.constant.SeriesType

data class Series(val type: SeriesType,
                  val homeTeam: Team,
                  val awayTeam: Team,
                  val homeTeamWins: Int,
                  val awayTeamWins: Int,
                  val totalGames: Int)
