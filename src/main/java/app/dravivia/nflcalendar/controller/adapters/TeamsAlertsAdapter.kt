/*
 * Binds each team in the shared Data singleton's team list to a row showing its logo, name, an
 * alert button and a favourite toggle. Tapping a row opens the team's details screen. The alert
 * button opens a NotificationDialog and calls the constructor's callback when that dialog is
 * dismissed. The favourite button writes to AppDatabase on a background thread, mirrors the change
 * in Data.instance.favouriteTeams, then updates the row on the UI thread. Data.instance must be
 * set before the list is shown, because every method dereferences it with !!.
 */
package app.dravivia.nflcalendar.controller.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.activity.TeamDetailsActivity
import app.dravivia.nflcalendar.controller.dialogs.NotificationDialog
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.database.AppDatabase
import app.dravivia.nflcalendar.model.database.table.FavouriteTeam
import app.dravivia.nflcalendar.model.database.table.NotificationData
import app.dravivia.sportcalendarcore.data.model.Team

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TeamsAlertsAdapter(val context: Context, val notificationDialogDismissListener: () -> Unit) : RecyclerView.Adapter<TeamsAlertsAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        // Throws if Data.instance is null; the count and onBindViewHolder's position both index
        // this same teamsList.
        return Data.instance!!.teamsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.teams_alerts_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val team = Data.instance!!.teamsList[position] as Team
        Log.d("NHL", "TEAM: ${team.name}")
        holder.teamImgView.setImageResource(team.logoRes)
        holder.teamNameTv.text = team.name
        holder.itemView.setOnClickListener {
            val intent = Intent(context, TeamDetailsActivity::class.java)
            intent.putExtra("team_id", team.id)
            context.startActivity(intent)
        }
        // The scan does not stop at the first match, so if several favourites share this team id,
        // the last one found is used.
        var isFavourite = false
        var favouriteTeam: FavouriteTeam? = null
        for (_favouriteTeam in Data.instance!!.favouriteTeams) {
            if (team.id == _favouriteTeam.teamId) {
                isFavourite = true
                favouriteTeam = _favouriteTeam
            }
        }
        // Only entries with a non-null teamId can match, and as above the last matching entry
        // wins.
        var notificationData: NotificationData? = null
        for (_notificationData in Data.instance!!.notificationsData) {
            if (_notificationData.teamId != null && _notificationData.teamId == team.id) {
                notificationData = _notificationData
            }
        }
        // The alert icon reflects the notification data only at bind time; it changes only when
        // the row is bound again.
        if (notificationData != null) {
            holder.notificationBtn.setBackgroundResource(R.drawable.ico_alert_on)
        } else {
            holder.notificationBtn.setBackgroundResource(R.drawable.ico_alert_off)
        }
        holder.notificationBtn.setOnClickListener {
            NotificationDialog.Builder(context)
                    .withTeam(team)
                    .withData(Data.instance!!)
                    .show().setOnDismissListener {
                notificationDialogDismissListener()
            }
        }
        if (isFavourite) {
            holder.favouriteBtn.setBackgroundResource(R.drawable.ico_favourite_on)
        } else {
            holder.favouriteBtn.setBackgroundResource(R.drawable.ico_favourite_off)
        }
        // isFavourite and favouriteTeam are locals captured by this listener, so each bind has its
        // own copy, which the uiThread blocks update after each toggle.
        holder.favouriteBtn.setOnClickListener {
            // Disabling the button until the background work finishes stops a second tap from
            // starting another insert or delete on the same state.
            holder.favouriteBtn.isEnabled = false
            when {
                isFavourite -> {
                    doAsync {
                        // Deletes the record found by the scan or saved by an earlier insert in
                        // this row, then removes it from the in-memory list.
                        AppDatabase.getInstance(context)!!.notificationDataDao().deleteFavouriteTeam(favouriteTeam!!)
                        Data.instance!!.favouriteTeams.remove(favouriteTeam)
                        // View and captured-state changes run on the UI thread after the database
                        // call returns.
                        uiThread {
                            isFavourite = false
                            favouriteTeam = null
                            holder.favouriteBtn.isEnabled = true
                            holder.favouriteBtn.setBackgroundResource(R.drawable.ico_favourite_off)
                        }
                    }
                }
                else -> {
                    doAsync {
                        Log.d("NFL_CALENDAR", "HEH")
                        val newFavouriteTeam = FavouriteTeam(null, team.id)
                        // The id returned by the insert is stored on the object, so a later tap
                        // can delete this same record.
                        newFavouriteTeam.id = AppDatabase.getInstance(context)!!.notificationDataDao().insertFavouriteTeam(newFavouriteTeam)
                        Data.instance!!.favouriteTeams.add(newFavouriteTeam)
                        Log.d("NFL_CALENDAR", "New favourite teams: ${Data.instance!!.favouriteTeams}")
                        uiThread {
                            isFavourite = true
                            favouriteTeam = newFavouriteTeam
                            holder.favouriteBtn.isEnabled = true
                            holder.favouriteBtn.setBackgroundResource(R.drawable.ico_favourite_on)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the four child views once when the row is inflated, so rebinding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val teamImgView = view.findViewById<ImageView>(R.id.teamsAlertsItemTeamImgView)
        val teamNameTv = view.findViewById<TextView>(R.id.teamsAlertsItemTeamTv)
        val favouriteBtn = view.findViewById<Button>(R.id.teamsAlertsItemFavouriteBtn)
        val notificationBtn = view.findViewById<Button>(R.id.teamsAlertsItemNotificationBtn)
    }
}
