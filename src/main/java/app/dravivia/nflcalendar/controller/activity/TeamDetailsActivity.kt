/*
 * Shows one team's logo, name and schedule, with an ad banner and a back arrow that closes the
 * screen. The team id comes from the launching intent. The team is looked up in the shared Data
 * cache, and is fetched over the network only when the cache has no entry. Whichever way the team
 * is found, setupTeam fills the views and hides the progress bar.
 */
package app.dravivia.nflcalendar.controller.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.Toast

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.adapters.TeamDetailsScheduleAdapter
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.sportcalendarcore.data.model.TeamDetails
import app.dravivia.sportcalendarcore.network.HttpRequest

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_team_details.*

class TeamDetailsActivity : AppCompatActivity(){



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_details)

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

        // The extras bundle must exist, or the !! throws. If the "team_id" key is absent,
        // Bundle.getInt returns 0 and that id is searched for.
        val teamId = intent.extras!!.getInt("team_id")
        var teamDetails : TeamDetails? = null

        // Data.getInstance() must not be null here. The loop does not break, so if the list holds
        // the same id twice, the last entry wins.
        for(teamDetailsLocal in Data.getInstance()!!.teamDetailsList){
            if(teamDetailsLocal.team.id == teamId){
                teamDetails = teamDetailsLocal
            }
        }
        if (teamDetails != null){
            setupTeam(teamDetails,teamId)
        }else{
            // The request is made only when the cache has no entry. A successful result is added
            // to the shared list, so the next open skips the request. On error the progress bar
            // is hidden and a message is shown.
            HttpRequest().teamDetails(teamId,null,{ teamDetails ->
                Log.d("NFL_CALENDAR","GOT TEAM DETAILS: $teamDetails")
                Data.getInstance()!!.teamDetailsList.add(teamDetails)
                setupTeam(teamDetails,teamId)
            },{
                Log.d("NFL_CALENDAR","ERROR GETTING TEAM DETAILS")
                teamDetailsProgressBar.visibility = View.GONE
                Toast.makeText(this, getString(R.string.error_loading_team), Toast.LENGTH_LONG).show()
            })
        }
    }

    // This runs straight away for a cached team, or later from the request's success callback.
    // teamId is passed on so the schedule adapter knows which team it shows.
    private fun setupTeam(teamDetails: TeamDetails, teamId: Int){
        teamDetailsProgressBar.visibility = View.GONE
        teamDetailsLogo.setImageResource(teamDetails.team.logoRes)
        teamDetailsTeamNameTv.text = teamDetails.team.name
        // A RecyclerView lays out no rows until it has a layout manager, so this is set before the
        // adapter.
        teamDetailsRecyclerView.layoutManager = LinearLayoutManager(this)
        teamDetailsRecyclerView.adapter = TeamDetailsScheduleAdapter(this,teamDetails.schedule,teamId)
    }
}
