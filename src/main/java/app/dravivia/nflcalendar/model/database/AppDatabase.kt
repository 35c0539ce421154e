package app.dravivia.nflcalendar.model.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.dravivia.nflcalendar.model.database.dao.NotificationDataDao

/**
 * The app's database: favourite teams and saved alerts. Room's annotation processor (1.1.1) can't
 * read the class metadata of Kotlin 1.9, so this is a SQLiteOpenHelper with the members the app
 * calls.
 */
class AppDatabase private constructor(context: Context) :
        SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    private val notificationDataDao = NotificationDataDao(this)

    fun notificationDataDao(): NotificationDataDao = notificationDataDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE favourite_team (id INTEGER PRIMARY KEY AUTOINCREMENT, teamId INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE notification_data (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type INTEGER NOT NULL, homeTeam TEXT, awayTeam TEXT, teamId INTEGER, gameId INTEGER, " +
                "date INTEGER, options TEXT NOT NULL, extra TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val DATABASE_NAME = "nfl_calendar.db"

        @Volatile
        private var instance: AppDatabase? = null

        /** The app-wide database, opened on the application context at the first call. */
        fun getInstance(context: Context): AppDatabase? {
            synchronized(AppDatabase::class.java) {
                if (instance == null) {
                    instance = AppDatabase(context.applicationContext)
                }
                return instance
            }
        }

        fun destroyInstance() {
            synchronized(AppDatabase::class.java) {
                instance = null
            }
        }
    }
}
