/*
 * Holds which game-start reminder times are switched on; all default off.
 */
package app.dravivia.nflcalendar.model.notification

class NotificationOptions(
        var hourBefore: Boolean = false,
        var halfHourBefore: Boolean = false,
        var fifteenMinutesBefore: Boolean = false,
        var whenGameStarts: Boolean = false)
