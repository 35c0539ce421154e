/*
 * Turns the league_id integer resource into the League value the app runs as.
 */
package app.dravivia.nflcalendar.model.data

import android.content.Context

import app.dravivia.nflcalendar.R
import app.dravivia.sportcalendarcore.data.constant.League

class LeagueId {

    fun getLeague(context: Context): League {
        // Ids 1 to 4 select NFL, NBA, NHL and MLB in turn. Any other value falls back to NFL, the
        // same as id 1.
        return when (context.resources.getInteger(R.integer.league_id)) {
            1 -> League.NFL
            2 -> League.NBA
            3 -> League.NHL
            4 -> League.MLB
            else -> League.NFL
        }
    }
}
