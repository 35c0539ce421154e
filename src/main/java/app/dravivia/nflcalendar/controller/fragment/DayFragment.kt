/*
 * Shows the games scheduled on one day, taking the date from the arguments. The games are
 * requested asynchronously through HttpRequest.calendarDay with the league from LeagueId and the
 * device's UTC offset. On a result the loader is hidden and either the game list or a no-games
 * message is shown. Each UI step first checks isAdded, because the callbacks can arrive after the
 * fragment has left its activity. Tapping a game opens NotificationDialog, and the list is rebound
 * when the dialog closes.
 */
package app.dravivia.nflcalendar.controller.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.adapters.DailyScheduleAdapter
import app.dravivia.nflcalendar.controller.dialogs.NotificationDialog
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.data.LeagueId
import app.dravivia.nflcalendar.model.utils.TimeUtils
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.network.HttpRequest
import com.leo.simplearcloader.SimpleArcLoader
import java.util.Date

class DayFragment : Fragment() {

  companion object {

    private val ARG_DATE = "date"

    private const val ARG_DATA = "data"

    /**
     * Only the date's millisecond value is stored and read back in getData.
     */
    fun newInstance(date: Date, data: Data): DayFragment {
      val fragment = DayFragment()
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
    return inflater.inflate(R.layout.fragment_day, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    getData()
  }

  private fun getData() {
    // When the fragment is not attached, context!! below would throw, so no request is made.
    if (!isAdded) {
      return
    }

    HttpRequest()
      .calendarDay(
        LeagueId().getLeague(
          context!!
        ),
        Date(arguments!!.getLong(ARG_DATE)),
        TimeUtils().timeOffsetFromUTC(),
        { list: List<Game> ->
          if (list.isEmpty()) {
            showNoGameData()
          } else {
            setupList(list)
          }
        },
        {
          showNoGameData()
        }
      )
  }

  private fun setupList(games: List<Game>) {
    // This runs from the network callback, so the fragment may already be detached.
    if (!isAdded) {
      return
    }
    // The loader and the message are hidden and the list is shown; showNoGameData sets the
    // opposite visibility for the message and the list.
    view!!.findViewById<SimpleArcLoader>(R.id.dayLoader).visibility = View.GONE
    view!!.findViewById<TextView>(R.id.dayNoGameScheduledTv).visibility = View.GONE
    view!!.findViewById<RecyclerView>(R.id.dayRecyclerView).visibility = View.VISIBLE

    view!!.findViewById<RecyclerView>(R.id.dayRecyclerView).layoutManager = LinearLayoutManager(context)

    val scheduleAdapter = DailyScheduleAdapter(context!!, games) { game ->
      notificationClicked(game)
    }

    view!!.findViewById<RecyclerView>(R.id.dayRecyclerView).adapter = scheduleAdapter
  }

  private fun showNoGameData() {
    if (!isAdded) {
      return
    }
    view!!.findViewById<SimpleArcLoader>(R.id.dayLoader).visibility = View.GONE
    view!!.findViewById<TextView>(R.id.dayNoGameScheduledTv).visibility = View.VISIBLE
    view!!.findViewById<RecyclerView>(R.id.dayRecyclerView).visibility = View.GONE
  }

  private fun notificationClicked(game: Game) {
    NotificationDialog.Builder(context!!)
      .withGame(game)
      .withData(Data.instance!!)
      .show().setOnDismissListener {
        // Every row is rebound once the dialog closes, so the list redraws with the current
        // values.
        view!!.findViewById<RecyclerView>(R.id.dayRecyclerView).adapter!!.notifyDataSetChanged()
      }
  }
}
