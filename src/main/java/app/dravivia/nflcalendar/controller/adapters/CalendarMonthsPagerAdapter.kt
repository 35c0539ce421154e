package app.dravivia.nflcalendar.controller.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import app.dravivia.nflcalendar.controller.fragment.CalendarMonthFragment
import app.dravivia.nflcalendar.model.data.Data

import java.util.Calendar

class CalendarMonthsPagerAdapter(fm: FragmentManager, val data: Data) : FragmentPagerAdapter(fm){

    val totalMonths = 200 //Months in the pager, half before and half after the current one

    override fun getItem(position: Int): Fragment {
        val calendar = Calendar.getInstance()
        // Position 100 is the current month, 99 is the month before and 0 is 100 months back. A
        // new Calendar per call measures from the current date.
        calendar.add(Calendar.MONTH, position - (totalMonths / 2)) // half of the total so it's centered relative to the current month
        val date = calendar.time

        return CalendarMonthFragment.newInstance(date, data)
    }

    override fun getCount(): Int {
        return totalMonths
    }

}
