/*
 * A numbered, named group holding a mutable list of standings, empty by default.
 */
package app.dravivia.nflcalendar.model.data

import app.dravivia.sportcalendarcore.data.model.Standings

data class GroupItem(val id: Int, val name: String, var standings: MutableList<Standings> = ArrayList())
