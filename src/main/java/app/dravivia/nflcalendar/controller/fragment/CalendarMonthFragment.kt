/*
 * Builds a three-column grid with one cell per day of the month that contains the date passed in
 * the arguments, and attaches to each day the game summary for that date from the shared Data
 * singleton. newInstance stores the date as epoch milliseconds, and onActivityCreated reads it
 * back in createData. That call needs the view inflated in onCreateView, so it has to run after
 * the view exists. Tapping a day hands its date to CalendarActivity and closes that activity.
 */
package app.dravivia.nflcalendar.controller.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.activity.CalendarActivity
import app.dravivia.nflcalendar.controller.adapters.CalendarAdapter
import app.dravivia.nflcalendar.model.data.CalendarDay
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.sportcalendarcore.data.model.DailyGames
import app.dravivia.sportcalendarcore.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalendarMonthFragment : Fragment() {

  companion object {

    private val ARG_DATE = "date"
    private const val ARG_DATA = "data"

    /**
     * Only the date's millisecond value goes into the arguments bundle.
     */
    fun newInstance(date: Date,
                    data: Data): CalendarMonthFragment {
      val fragment = CalendarMonthFragment()
      val args = Bundle().apply {
        putLong(ARG_DATE, date.time)
      }
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_calendar_month, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    createData()
    initViews()
  }

  private fun createData() {
    val calendar = Calendar.getInstance()
    // The argument fixes the year and month; the loop below overwrites only the day of month, so
    // each day keeps the argument's time of day.
    calendar.time = Date(arguments!!.get(ARG_DATE) as Long)
    val calendarMonthDays: MutableList<CalendarDay> = mutableListOf()
    // The month's real length is used, so a date in February of a leap year gives 29 and the loop
    // builds 29 cells.
    val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    for (day in 1..daysInMonth) {
      // The same Calendar is reused, but each read of calendar.time returns a new Date, so every
      // CalendarDay gets its own instant.
      calendar.set(Calendar.DAY_OF_MONTH, day)
      val displayDate = DateUtils().dayStringFromDate(calendar.time)
      val calendarDay = CalendarDay(
        displayDate,
        calendar.time,
        getDailyGames(calendar)
      )
      calendarMonthDays.add(calendarDay)
    }

    view!!.findViewById<RecyclerView>(R.id.calendarMonthRecyclerView).layoutManager =
      GridLayoutManager(context, 3)

    val calendarMonthAdapter = CalendarAdapter(context!!, calendarMonthDays) { calendarDay ->
      if (isAdded) {
        val activity = (activity!! as CalendarActivity)
        Log.d("SportCalendarTest", "Calendar day clicked: " + calendarDay.date)
        activity.apply {
          // The chosen date is handed over before finish so the activity already holds it when it
          // closes.
          setDateToScroll(calendarDay.date)
          finish()
        }
      }
    }

    view!!.findViewById<RecyclerView>(R.id.calendarMonthRecyclerView).adapter = calendarMonthAdapter
  }

  private fun getDailyGames(calendar: Calendar): DailyGames? {
    // Formatting both dates as day-month-year makes the match ignore time of day and time zone
    // offsets within the same day.
    val sdf = SimpleDateFormat("dd-MM-yyyy")

    val listOfDailyGames = Data.instance!!.calendarSummaryGames
    // This is a linear scan where the first matching entry wins, and it returns null when no entry
    // shares the date. It is called once per day, so building a month costs the number of days
    // times the list size.
    for (dailyGames in listOfDailyGames) {
      val calendarDate = sdf.format(calendar.time)
      val dailyGamesDate = sdf.format(dailyGames.date)
      if (calendarDate == dailyGamesDate) {
        Log.d("LAB_SPORT_SCHEDULE_CORE", "Get daily games for: " + calendarDate + ", daily games: " + dailyGamesDate + ", count: " + dailyGames.count)
        return dailyGames
      }
    }
    return null
  }

  private fun initViews() {
    val calendar = Calendar.getInstance()
    calendar.time = Date(arguments!!.get(ARG_DATE) as Long)
  }
}
