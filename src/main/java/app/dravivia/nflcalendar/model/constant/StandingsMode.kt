/*
 * Levels at which standings can be grouped, each carrying an integer mode from 0 to 2.
 */
package app.dravivia.nflcalendar.model.constant

enum class StandingsMode(val mode: Int) {
    LEAGUE(0),
    CONFERENCE(1),
    DIVISION(2)
}
