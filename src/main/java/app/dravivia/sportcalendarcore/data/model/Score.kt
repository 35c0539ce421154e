/*
 * The points of the home and away sides.
 */
package app.dravivia.sportcalendarcore.data.model

data class Score(val home: Int, val away: Int)
