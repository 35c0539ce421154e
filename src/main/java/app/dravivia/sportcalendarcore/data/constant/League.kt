/*
 * Enumerates the leagues whose games can be represented.
 */
package app.dravivia.sportcalendarcore.data.constant

enum class League {
    NBA, NFL, NHL, MLB
}
