/*
 * Lists the team alert settings in a vertical RecyclerView, with an ad banner and a back arrow
 * that finishes the activity.
 */
package app.dravivia.nflcalendar.controller.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.adapters.TeamsAlertsAdapter

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_team_alerts.*

class TeamsAlertsActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_alerts)

        initAds()
        initViews()
    }

    //Ads
    private fun initAds(){
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun initViews(){
        toolbar.setNavigationIcon(R.drawable.ico_toolbar_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        teamsAlertsRecyclerView.layoutManager = LinearLayoutManager(this)
        // After the adapter's notification dialog is dismissed, every row is redrawn so the list
        // shows whatever the dialog changed. The adapter is created on the line above, so the !!
        // cannot be null.
        teamsAlertsRecyclerView.adapter = TeamsAlertsAdapter(this,notificationDialogDismissListener = {
            teamsAlertsRecyclerView.adapter!!.notifyDataSetChanged()
        })
    }
}
