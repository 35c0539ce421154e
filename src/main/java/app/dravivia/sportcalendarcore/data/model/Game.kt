/*
 * One game: both teams, an optional score, its start date, GameType, Status, an optional series
 * and the names of its TV channels.
 */
package app.dravivia.sportcalendarcore.data.model

import app.dravivia.sportcalendarcore.data.constant.GameType
import app.dravivia.sportcalendarcore.data.constant.Status

import java.util.Date

data class Game(val id: Int,
                val homeTeam: Team,
                val awayTeam: Team,
                val score: Score?,
                val date: Date,
                val gameType: GameType,
                val status: Status,
                val series: Series?,
                val tvChannels: List<String>)
