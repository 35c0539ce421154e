/*
 * Pages through single days centred on today, creating a DayFragment for each page's date from the
 * shared Data singleton.
 */
package app.dravivia.nflcalendar.controller.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import app.dravivia.nflcalendar.controller.fragment.DayFragment
import app.dravivia.nflcalendar.model.data.Data

import java.util.Calendar

class SchedulePagerAdapter : FragmentPagerAdapter {

    /**
     * There are 2000 pages, which covers about 1000 days either side of today.
     */
    val totalDays = 2000
    var data: Data

    constructor(fm: FragmentManager, data: Data) : super(fm) {
        this.data = data
    }

    // The middle page is today
    override fun getItem(position: Int): Fragment {
        val calendar = Calendar.getInstance()
        // Position 1000 gives an offset of 0, which is today, and position 999 gives yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, (position - totalDays / 2))
        return DayFragment.newInstance(calendar.time, Data.getInstance()!!)
    }

    override fun getCount() : Int {
        return totalDays
    }
}
