/*
 * Enumerates the kinds of game a fixture can be.
 */
package app.dravivia.sportcalendarcore.data.constant

enum class GameType {
    PRESEASON, REGULAR_SEASON, PLAYOFFS, ALLSTAR, CELEBRITY, ROOKIE_SOPHMORE, OTHER
}
