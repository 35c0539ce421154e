/*
 * Shows one day's games in a RecyclerView and puts a single banner ad row at adapter position 2
 * when there are more than two games. getItemCount, getItemViewType and onBindViewHolder all use
 * that same position rule, and game positions after the ad are shifted back by one to index
 * gamesList. Each game row checks the shared Data singleton's notification records to pick the
 * alert icon. Tapping a logo opens TeamDetailsActivity for that team, and tapping the alert button
 * passes the game to clickListener. Whether a game has a score decides if the row shows a result
 * or an upcoming game.
 */
package app.dravivia.nflcalendar.controller.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.activity.TeamDetailsActivity
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.database.table.NotificationData
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.utils.DateUtils

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.NativeExpressAdView

class DailyScheduleAdapter(val context: Context,
                           val gamesList: List<Game>,
                           val clickListener: (Game) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // With more than two games an ad row is inserted at position 2
    override fun getItemCount() : Int {
        // Exactly two games gives a count of 2 with no ad, and five games gives 6.
        if (gamesList.size > 2) {
            return gamesList.size + 1
        }

        return gamesList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns 0 for game rows, and any other type gets the ad layout.
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.game_item_layout, parent, false)
            return GameViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.native_ad_item_layout, parent, false)
            return AdViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 2 only exists when there are more than two games, which matches
        // getItemViewType, so this cast is consistent.
        if (position == 2) {
            val adHolder = holder as AdViewHolder
            // The ad view is created and loaded only on the first bind of a holder, so a recycled
            // ad holder keeps its existing view instead of stacking another one.
            if (adHolder.container.childCount == 0) {
                val adView = NativeExpressAdView(context)
                adView.adUnitId = context.getString(R.string.ad_mob_banner_id)
                adView.adSize = AdSize.BANNER
                adHolder.container.addView(adView)

                // The load callbacks take no extra action, and the view stays in the container
                // whatever the outcome.
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                    }
                }

                adView.loadAd(AdRequest.Builder().build())
            }
        } else {
            val holder = holder as GameViewHolder

            // With five games, position 1 maps to gamesList[1], position 3 to gamesList[2] and
            // position 5 to gamesList[4].
            val game: Game = if (position < 2) {
                gamesList[position]
            } else {
                gamesList[position - 1]
            }

            // This is a linear scan in which records with a null gameId are skipped, and if
            // several records match, the last one wins; the !! throws if the singleton has not
            // been created yet.
            var notificationData: NotificationData? = null
            for (data in Data.getInstance()!!.notificationsData) {
                if (data.gameId != null && data.gameId == game.id) {
                    notificationData = data
                }
            }

            holder.dateTv.text = DateUtils().dateStringFromDate(game.date)
            holder.timeTv.text = DateUtils().timeStringFromDate(game.date)

            holder.homeTeamImgView.setImageResource(game.homeTeam.logoRes)
            holder.awayTeamImgView.setImageResource(game.awayTeam.logoRes)

            // Click listeners are set again on every bind, so a recycled row captures its current
            // game rather than one it showed earlier.
            holder.homeTeamImgView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, TeamDetailsActivity::class.java)
                    intent.putExtra("team_id", game.homeTeam.id)
                    context.startActivity(intent)
                }
            })

            holder.awayTeamImgView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, TeamDetailsActivity::class.java)
                    intent.putExtra("team_id", game.awayTeam.id)
                    context.startActivity(intent)
                }
            })

            holder.homeTeamNameTv.text = game.homeTeam.name
            holder.awayTeamNameTv.text = game.awayTeam.name

            // A score marks a played game, so both scores show and the alert button is hidden.
            // Otherwise INVISIBLE keeps the score views' space so the row layout does not shift,
            // and the text is cleared so a recycled row shows no old score.
            if (game.score != null) {
                holder.homeTeamScoreTv.visibility = View.VISIBLE
                holder.homeTeamScoreTv.text = "" + game.score!!.home
                holder.awayTeamScoreTv.visibility = View.VISIBLE
                holder.awayTeamScoreTv.text = "" + game.score!!.away
                holder.notificationBtn.visibility = View.GONE
            } else {
                holder.homeTeamScoreTv.visibility = View.INVISIBLE
                holder.homeTeamScoreTv.text = ""
                holder.awayTeamScoreTv.visibility = View.INVISIBLE
                holder.awayTeamScoreTv.text = ""
                holder.notificationBtn.visibility = View.VISIBLE
            }

            // Channels are joined with ", ", so ["CBS", "NFL Network"] becomes "CBS, NFL Network".
            // With no channels, the whole bottom strip is removed from the layout.
            if (game.tvChannels.isNotEmpty()) {
                holder.bottomChannelsContainer.visibility = View.VISIBLE

                var i = 0
                var tmp = ""
                for (channel in game.tvChannels) {
                    if (i > 0) {
                        tmp += ", "
                    }
                    tmp += channel
                    i++
                }
                holder.tvChannelsTv.text = tmp
            } else {
                holder.bottomChannelsContainer.visibility = View.GONE
            }

            // The icon is set on both branches so recycled rows never keep the previous game's
            // state.
            if (notificationData != null) {
                holder.notificationBtn.setBackgroundResource(R.drawable.ico_alert_on)
            } else {
                holder.notificationBtn.setBackgroundResource(R.drawable.ico_alert_off)
            }

            holder.notificationBtn.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    clickListener.invoke(game)
                }
            })
        }
    }

    // 1 is the ad row, 0 a game row
    override fun getItemViewType(position: Int): Int {
        if (position == 2) {
            return 1
        } else {
            return 0
        }
    }

    /**
     * Child views are looked up once per inflated row, and each cast throws if a layout id refers
     * to a different view type.
     */
    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateTv = view.findViewById(R.id.gameItemDateTv) as TextView
        val timeTv = view.findViewById(R.id.gameItemTimeTv) as TextView

        val homeTeamImgView = view.findViewById(R.id.gameItemHomeTeamImgView) as ImageView
        val homeTeamNameTv = view.findViewById(R.id.gameItemHomeTeamNameTv) as TextView
        val homeTeamScoreTv = view.findViewById(R.id.gameItemHomeTeamScoreTv) as TextView
        val awayTeamImgView = view.findViewById(R.id.gameItemAwayTeamImgView) as ImageView
        val awayTeamNameTv = view.findViewById(R.id.gameItemAwayTeamNameTv) as TextView
        val awayTeamScoreTv = view.findViewById(R.id.gameItemAwayTeamScoreTv) as TextView

        val bottomChannelsContainer = view.findViewById(R.id.gameItemBottomLayout) as LinearLayout
        val tvChannelsTv = view.findViewById(R.id.gameTvChannelsTv) as TextView

        var notificationBtn = view.findViewById(R.id.gameItemNotificationBtn) as Button
    }

    /**
     * Holds the layout that receives the single ad view created in onBindViewHolder.
     */
    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container = view.findViewById(R.id.nativeAdContainer) as RelativeLayout
    }
}
