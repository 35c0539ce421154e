/*
 * Stores the received standings in the shared Data instance, then replaces each team's name in
 * place with an abbreviation made from the first character of each space-separated word.
 */
package app.dravivia.nflcalendar.controller.activity

import android.util.Log
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.sportcalendarcore.data.model.Standings

/**
 * Handles received standings: stores them and shortens the team names
 */
internal object StandingsReceived : (List<Standings>) -> Unit {
    override fun invoke(standings: List<Standings>) {
        Log.d("NFL_STANDINGS", "Got standings, " + standings.size)
        Data.instance!!.standingsList = standings
        for (entry in Data.instance!!.standingsList) {
            val splitName = entry.team.name.split(" ")
            var shortName = ""
            for (word in splitName) {
                // A word starting with "49" keeps both digits, so "San Francisco 49ers" becomes
                // "S" + "F" + "49" = "SF49".
                if (word[0] == '4' && word[1] == '9') {
                    shortName += "49"
                } else
                    shortName += word[0]
            }
            entry.team.name = shortName
        }
    }
}
