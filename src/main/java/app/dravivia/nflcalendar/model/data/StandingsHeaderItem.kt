/*
 * A standings row that also marks a sticky header for the stickyheaders library and adds a title.
 */
package app.dravivia.nflcalendar.model.data

import app.dravivia.sportcalendarcore.data.model.Standings

import com.brandongogetap.stickyheaders.exposed.StickyHeader

open class StandingsHeaderItem : StandingsItem, StickyHeader {
    val title: String

    /**
     * Standings defaults to null, so a header can carry only its title.
     */
    constructor(standings: Standings? = null, title: String) : super(standings) {
        this.title = title
    }
}
