package app.dravivia.nflcalendar.model.database.table

/**
 * A team the user marked as favourite. [id] is null until the row has been inserted.
 */
data class FavouriteTeam(
        var id: Long?,
        var teamId: Int)
