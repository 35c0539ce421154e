/*
 * Reads and writes the favourite_team and notification_data tables through the given
 * SQLiteOpenHelper. Each read goes through one generic helper that maps every cursor row to a row
 * class. Each write builds ContentValues and calls insert, update or delete on the writable
 * database. Columns are read by position, so each mapper depends on the column order of the CREATE
 * TABLE statements in AppDatabase.
 */
package app.dravivia.nflcalendar.model.database.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import app.dravivia.nflcalendar.model.database.table.FavouriteTeam
import app.dravivia.nflcalendar.model.database.table.NotificationData

/**
 * Favourite teams and saved alerts. The reads and writes block, so they are meant for a
 * background thread.
 */
class NotificationDataDao(private val helper: SQLiteOpenHelper) {

    /**
     * The positions 0 to 8 follow the table's order: id, type, homeTeam, awayTeam, teamId, gameId,
     * date, options, extra. Only id, type and options are read without the null check. The getter
     * runs a new query on every access and returns an empty list when there are no rows.
     */
    val allNotifications: MutableList<NotificationData>?
        get() = read("SELECT * FROM notification_data") {
            NotificationData(it.getLong(0), it.getInt(1), it.getStringOrNull(2), it.getStringOrNull(3),
                    it.getIntOrNull(4), it.getIntOrNull(5), it.getLongOrNull(6), it.getString(7), it.getStringOrNull(8))
        }

    fun getFavouriteTeams(): MutableList<FavouriteTeam> =
            read("SELECT * FROM favourite_team") { FavouriteTeam(it.getLong(0), it.getInt(1)) }

    /** Returns the new row's id. */
    fun insertNotification(notificationData: NotificationData): Long =
            helper.writableDatabase.insert("notification_data", null, values(notificationData))

    /**
     * The row is matched by id. A null id is bound as the text "null", which matches no integer
     * id.
     */
    fun updateNotification(notificationData: NotificationData) {
        helper.writableDatabase.update("notification_data", values(notificationData), "id = ?",
                arrayOf(notificationData.id.toString()))
    }

    fun deleteNotification(notificationData: NotificationData) {
        helper.writableDatabase.delete("notification_data", "id = ?", arrayOf(notificationData.id.toString()))
    }

    /** Returns the new row's id. */
    fun insertFavouriteTeam(favouriteTeam: FavouriteTeam): Long {
        // A null id is stored as NULL, so SQLite assigns the next AUTOINCREMENT value. The insert
        // returns -1 if it fails.
        val values = ContentValues()
        values.put("id", favouriteTeam.id)
        values.put("teamId", favouriteTeam.teamId)
        return helper.writableDatabase.insert("favourite_team", null, values)
    }

    fun deleteFavouriteTeam(favouriteTeam: FavouriteTeam) {
        helper.writableDatabase.delete("favourite_team", "id = ?", arrayOf(favouriteTeam.id.toString()))
    }

    /**
     * The same values serve insert and update. On update, id is written back unchanged, and a null
     * id on insert lets SQLite number the row.
     */
    private fun values(notificationData: NotificationData): ContentValues {
        val values = ContentValues()
        values.put("id", notificationData.id)
        values.put("type", notificationData.type)
        values.put("homeTeam", notificationData.homeTeam)
        values.put("awayTeam", notificationData.awayTeam)
        values.put("teamId", notificationData.teamId)
        values.put("gameId", notificationData.gameId)
        values.put("date", notificationData.date)
        values.put("options", notificationData.options)
        values.put("extra", notificationData.extra)
        return values
    }

    /**
     * The cursor starts before the first row, so moveToNext visits every row. use closes the
     * cursor even if the mapper throws.
     */
    private fun <T> read(sql: String, row: (Cursor) -> T): MutableList<T> {
        val list = mutableListOf<T>()
        helper.readableDatabase.rawQuery(sql, null).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(row(cursor))
            }
        }
        return list
    }

    /**
     * These helpers keep SQL NULL as Kotlin null instead of the 0 or default value the plain
     * getters would return.
     */
    private fun Cursor.getStringOrNull(index: Int) = if (isNull(index)) null else getString(index)

    private fun Cursor.getIntOrNull(index: Int) = if (isNull(index)) null else getInt(index)

    private fun Cursor.getLongOrNull(index: Int) = if (isNull(index)) null else getLong(index)
}
