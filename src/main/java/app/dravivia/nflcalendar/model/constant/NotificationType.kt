/*
 * Tells apart notifications tied to a whole team from those tied to one game.
 */
package app.dravivia.nflcalendar.model.constant

enum class NotificationType {
    TEAM,
    GAME
}
