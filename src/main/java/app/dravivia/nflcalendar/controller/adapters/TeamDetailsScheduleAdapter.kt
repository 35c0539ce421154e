/*
 * Lists a team's games from that team's point of view, showing the opponent's name and logo,
 * whether it is a home or away game, and the date. teamId chooses the perspective for each row.
 */
package app.dravivia.nflcalendar.controller.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.dravivia.nflcalendar.R
import app.dravivia.sportcalendarcore.data.model.Game

import java.text.DateFormat

class TeamDetailsScheduleAdapter(val context: Context, val games: List<Game>, val teamId: Int) : RecyclerView.Adapter<TeamDetailsScheduleAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return games.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.team_details_schedule_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val game = games[position]

        // If teamId is the home team, the row reads "vs" with the away team as opponent. Any other
        // case, including a teamId that is neither team, falls into the "at" branch and shows the
        // home team.
        if (game.homeTeam.id == teamId) {
            holder.gameVsAtTv.setText(R.string.vs)
            holder.gameTitleTv.text = game.awayTeam.name
            holder.teamImgView.setImageResource(game.awayTeam.logoRes)
        } else {
            holder.gameVsAtTv.setText(R.string.at)
            holder.gameTitleTv.text = game.homeTeam.name
            holder.teamImgView.setImageResource(game.homeTeam.logoRes)
        }

        // The date uses the medium style of the default locale, and only the date is shown with no
        // time.
        holder.dateTv.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(game.date)
    }

    /**
     * Caches the row's four views so binding avoids repeated lookups, and each cast throws if the
     * layout's view types differ.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val gameVsAtTv = view.findViewById(R.id.teamDetailsScheduleVsAtTv) as TextView
        val gameTitleTv = view.findViewById(R.id.teamDetailsScheduleGameTv) as TextView
        val teamImgView = view.findViewById(R.id.teamsDetailsScheduleImgView) as ImageView
        val dateTv = view.findViewById(R.id.teamDetailsScheduleDateTv) as TextView
    }
}
