/*
 * Pairs a date with its games and makes the pair Parcelable, so it can travel through Android
 * Parcels; the date goes as epoch milliseconds and the games as a list.
 */
package app.dravivia.sportcalendarcore.data.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class CalendarDay(val date: Date, val games: MutableList<Game>) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them: the millis first, then the games list.
     */
    constructor(parcel: Parcel) : this(
            java.util.Date(parcel.readLong()),
            mutableListOf<Game>().apply { parcel.readList(this as MutableList<Any?>, Game::class.java.classLoader) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date.time)
        parcel.writeList(games as List<Any?>)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarDay> {
        override fun createFromParcel(parcel: Parcel): CalendarDay {
            return CalendarDay(parcel)
        }

        override fun newArray(size: Int): Array<CalendarDay?> {
            return arrayOfNulls(size)
        }
    }
}
