/*
 * Builds the full request URLs for the sports feed by appending fixed paths to one base address
 * taken from the "feed.url" system property.
 */
package app.dravivia.sportcalendarcore.network

class ApiEndPoint
{
    companion object
    {
        // Read once when the companion object is initialized, and each URL below is concatenated
        // from it at that moment, so setting feed.url later leaves them unchanged.
        private var BASE_URL = System.getProperty("feed.url", "http://sports-feed.example")

        var CALENDAR_SUMMARY = BASE_URL + "/api/calendar/summary"
            private set
        var CALENDAR_DAY = BASE_URL + "/api/calendar/day"
            private set
        var STANDINGS = BASE_URL + "/api/standings"
            private set
        var TEAM_DETAILS = BASE_URL + "/api/team/details"
            private set
        var ALL_TEAMS = BASE_URL + "/api/team/all"
            private set
    }
}
