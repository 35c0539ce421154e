package app.dravivia.nflcalendar.model.database.table

/**
 * A saved alert, for one game (type 0: gameId, the team names and date set) or for one team
 * (type 1: teamId set). [options] holds the four switches as comma-separated flags, e.g. "1,0,0,1".
 * [id] is null until the row has been inserted.
 */
data class NotificationData(
        var id: Long?,
        var type: Int,
        var homeTeam: String?,
        var awayTeam: String?,
        var teamId: Int?,
        var gameId: Int?,
        var date: Long?,
        var options: String,
        var extra: String?)
