package app.dravivia.sportcalendarcore.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils {
    // Local day sent as the "date" query value, e.g. "2026-12-18"
    fun shortDateString(date: Date): String = format("yyyy-MM-dd").format(date)

    // A summary day "yyyy-MM-dd" to that day's local midnight
    fun parseShortDateStringInLocalTime(dateString: String): Date = format("yyyy-MM-dd").parse(dateString)!!

    // A game's date, in UTC, e.g. "2026-12-20T18:00:00Z"
    fun parseDateString(dateString: String): Date {
        val parser = format("yyyy-MM-dd'T'HH:mm:ss'Z'")
        parser.timeZone = TimeZone.getTimeZone("UTC")
        return parser.parse(dateString)!!
    }

    fun dateStringFromDate(date: Date): String = format("dd.MM.yyyy").format(date)

    fun timeStringFromDate(date: Date): String = format("HH:mm").format(date)

    // A calendar cell, e.g. "Mon 5"
    fun dayStringFromDate(date: Date): String = format("EEE d").format(date)

    fun isToday(date: Date): Boolean = shortDateString(date) == shortDateString(Date())

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US)
}
