/*
 * Pairs a date with a game count and flattens it into a Parcel as epoch milliseconds followed by
 * an int.
 */
package app.dravivia.sportcalendarcore.data.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class DailyGames(val date: Date, val count: Int) : Parcelable {
    /**
     * Must read the long before the int, matching writeToParcel; swapping either side corrupts
     * both fields.
     */
    constructor(parcel: Parcel) : this(
            java.util.Date(parcel.readLong()),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date.time)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyGames> {
        override fun createFromParcel(parcel: Parcel): DailyGames {
            return DailyGames(parcel)
        }

        override fun newArray(size: Int): Array<DailyGames?> {
            return arrayOfNulls(size)
        }
    }
}
