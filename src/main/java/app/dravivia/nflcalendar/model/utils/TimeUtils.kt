/*
 * Reports the default time zone's UTC offset in whole hours, for now or for a given date's
 * instant.
 */
package app.dravivia.nflcalendar.model.utils

import android.util.Log

import java.util.Date
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TimeUtils {
    fun timeOffsetFromUTC(): Int {
        val currentDateTimeZone = DateTimeZone.getDefault()
        val dt = DateTime.now() // time instant
        val offset = currentDateTimeZone.getOffset(dt.millis).toLong()

        // toHours truncates, so 19,800,000 ms (5h30) becomes 5.
        val offsetHours = TimeUnit.MILLISECONDS.toHours(offset).toInt()

        Log.d("SportCalendarTest", "TIME OFFSET: ${offsetHours}")
        return offsetHours
    }

    fun timeOffsetFromUTC( fromDate: Date) : Int {
        // Uses the zone's offset at the given date's instant, so daylight saving in effect then is
        // applied.
        return TimeUnit.MILLISECONDS.toHours( DateTimeZone.getDefault().getOffset( DateTime(fromDate.time)).toLong()).toInt()
    }
}
