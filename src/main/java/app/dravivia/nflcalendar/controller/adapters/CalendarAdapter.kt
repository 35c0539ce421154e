/*
 * Binds a list of CalendarDay items into calendar cells. Each cell shows the day label, a game
 * count or a dash, and a highlight when the day is today. Tapping a cell hands its CalendarDay to
 * the click callback.
 */
package app.dravivia.nflcalendar.controller.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.model.data.CalendarDay
import app.dravivia.sportcalendarcore.utils.DateUtils

/**
 * calendarDaysList is a var, but replacing it here does not notify the RecyclerView. The caller
 * must trigger the refresh.
 */
class CalendarAdapter(val context: Context, var calendarDaysList: List<CalendarDay>, val clickListener: (CalendarDay) -> Unit) : RecyclerView.Adapter<CalendarAdapter.ViewHolder>(){

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val bgView = view.findViewById<ConstraintLayout>(R.id.calendarItemContainer)
        val dateTv = view.findViewById<TextView>(R.id.calendarItemDateTv)
        val gamesValueTv = view.findViewById<TextView>(R.id.calendarItemGamesValueTv)
        val gamesTv = view.findViewById<TextView>(R.id.calendarItemGamesTv)
    }

    override fun getItemCount(): Int {
        return calendarDaysList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.calendar_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val calendarDay = calendarDaysList[position]

        // dayName must contain a space, or dateParts[1] throws. For example, "Mon 12" becomes a
        // bold "Mon" followed by "12". Any words after the second are dropped.
        val dateParts = calendarDay.dayName.split(" ")
        holder.dateTv.text = Html.fromHtml("<b>${dateParts[0]}</b> ${dateParts[1]}")

        // A null dailyGames means the day has no games.
        if(calendarDay.dailyGames != null){
            holder.gamesValueTv.text = "${calendarDay.dailyGames!!.count}"
            holder.gamesValueTv.text = "${calendarDay.dailyGames!!.count}"
            holder.gamesTv.visibility = View.VISIBLE

            // Only a count of exactly 1 uses the singular label. Every other count, including 0,
            // gets the plural.
            if(calendarDay.dailyGames!!.count == 1){
                holder.gamesTv.text = context.getString(R.string.game)
            }else{
                holder.gamesTv.text = context.getString(R.string.games)
            }
            // Holders are recycled, so both branches set the colour, weight and label visibility
            // explicitly. Otherwise a cell could keep the previous day's bold styling.
            holder.gamesValueTv.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary))
            holder.gamesValueTv.setTypeface(holder.gamesValueTv.typeface, Typeface.BOLD)
        }else{
            holder.gamesValueTv.text = "-"
            holder.gamesTv.visibility = View.GONE
            holder.gamesValueTv.setTextColor(ContextCompat.getColor(context,R.color.colorBackgroundGray))
            holder.gamesValueTv.setTypeface(holder.gamesValueTv.typeface, Typeface.NORMAL)
        }

        // A new DateUtils is made on each bind. Only the cell whose date is today gets the
        // highlight colour, and all others are reset to transparent.
        if(DateUtils().isToday(calendarDay.date)){
            holder.bgView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorCalendarSelect))
        }else{
            holder.bgView.setBackgroundColor(Color.TRANSPARENT)
        }

        // The listener is replaced on every bind, so a recycled cell reports its current day and
        // not an earlier one.
        holder.itemView.setOnClickListener({
            clickListener.invoke(calendarDay)
        })
    }
}
