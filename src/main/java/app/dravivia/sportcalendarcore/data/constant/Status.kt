/*
 * Enumerates the progress states a game can be in.
 */
package app.dravivia.sportcalendarcore.data.constant

enum class Status {
    SCHEDULED, IN_PROGRESS, ENDED, DELAYED, NOT_DETERMINED
}
