/*
 * Holds the app's loaded data in one shared object: schedule days, teams, summary games,
 * notifications, favourite teams, team details and standings, all empty by default. The companion
 * object creates the object lazily on first read, so callers always get a usable object. Calling
 * destroyInstance drops it, and the next read builds a fresh empty one.
 */
package app.dravivia.nflcalendar.model.data

import app.dravivia.nflcalendar.model.database.table.FavouriteTeam
import app.dravivia.nflcalendar.model.database.table.NotificationData
import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.data.model.Standings
import app.dravivia.sportcalendarcore.data.model.Team
import app.dravivia.sportcalendarcore.data.model.TeamDetails

class Data(var calendarDaysSchedule: List<app.dravivia.sportcalendarcore.data.model.CalendarDay> = emptyList(),
                    var teamsList: List<Team> = emptyList(),
                    var calendarSummaryGames: List<DailyGames> = emptyList(),
                    var notificationsData: MutableList<NotificationData> = ArrayList(),
                    var favouriteTeams: MutableList<FavouriteTeam> = ArrayList(),
                    var teamDetailsList: MutableList<TeamDetails> = ArrayList(),
                    var standingsList: List<Standings> = emptyList()) {
    companion object {
        /**
         * Renames the JVM getter to instance() so it does not clash with the explicit
         * getInstance() method below, which would have the same JVM signature.
         */
        @get:JvmName("instance")
        var instance: Data? = null
            get() {
                // Builds the object on first read, so this getter never returns null, even right
                // after destroyInstance.
                if (field == null) {
                    field = Data()
                }
                return field
            }
            /**
             * Only the companion can replace or clear the shared object.
             */
            private set
        fun getInstance(): Data? {
            if (instance == null) {
                instance = Data()
            }
            return instance
        }

        /**
         * Drops every list held so far; the next access starts from empty defaults.
         */
        fun destroyInstance() {
            instance = null
        }
    }
}
