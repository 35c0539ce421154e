/*
 * A team with its id, name and logoRes; only name can be changed.
 */
package app.dravivia.sportcalendarcore.data.model

data class Team(val id: Int, var name: String, val logoRes: Int)
