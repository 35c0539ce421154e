/*
 * Mutable holder for one nullable standings entry; header rows extend it.
 */
package app.dravivia.nflcalendar.model.data

import app.dravivia.sportcalendarcore.data.model.Standings

open class StandingsItem {
    var standings: Standings?

    constructor(standings: Standings?) {
        this.standings = standings
    }
}
