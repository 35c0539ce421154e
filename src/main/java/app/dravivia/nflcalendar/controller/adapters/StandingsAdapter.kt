/*
 * Feeds a RecyclerView from one flat standings list that mixes header entries with team entries,
 * and hands the same list to the sticky-headers library so header rows can pin while scrolling.
 * getItemViewType sorts each entry into one of two kinds, onCreateViewHolder inflates a short or
 * long layout for that kind based on orientation, and onBindViewHolder fills the matching holder.
 * The league_id integer resource and orientation together decide which numbers go into which
 * column, and header labels are swapped to match the item columns. Orientation is shared state
 * read on every create and bind.
 */
package app.dravivia.nflcalendar.controller.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.model.data.StandingsHeaderItem
import app.dravivia.nflcalendar.model.data.StandingsItem

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

/**
 * Every non-header entry in standings must carry non-null standings data, because binding
 * dereferences it with !! throughout.
 */
class StandingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, StickyHeaderHandler {

    val context: Context
    val standings: MutableList<StandingsItem>
    /**
     * 0 selects the short layouts; any other value selects the long ones.
     */
    var orientation: Int

    /**
     * Orientation sits between two parameters that have no defaults, so a caller that leaves it
     * out must pass standings by name. The list is stored by reference, so the owner's later edits
     * are what the adapter reads.
     */
    constructor(context: Context, orientation: Int = 0, standings: MutableList<StandingsItem>) : super() {
        this.context = context
        this.standings = standings
        this.orientation = orientation
    }

    override fun getItemCount(): Int {
        return this.standings.size
    }

    /**
     * An entry that is a StandingsHeaderItem becomes a header row; every other entry becomes a
     * team row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (this.standings[position] is StandingsHeaderItem) {
            StandingsItemViewType.HEADER.type
        } else {
            StandingsItemViewType.ITEM.type
        }
    }

    /**
     * The view type picks the holder class and orientation picks the layout, so four layouts map
     * onto two holder classes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == StandingsItemViewType.HEADER.type) {
            if (this.orientation == 0) {
                val view =
                        LayoutInflater.from(context)
                                .inflate(R.layout.standings_short_header_item, parent, false)
                HeaderViewHolder(view)
            } else {
                val view =
                        LayoutInflater.from(context)
                                .inflate(R.layout.standings_long_header_item, parent, false)
                HeaderViewHolder(view)
            }
        } else if (viewType == StandingsItemViewType.ITEM.type) {
            if (this.orientation == 0) {
                val view = LayoutInflater.from(context).inflate(R.layout.standings_short_item, parent, false)
                ItemViewHolder(view)
            } else {
                val view =
                        LayoutInflater.from(context)
                                .inflate(R.layout.standings_long_item, parent, false)
                ItemViewHolder(view)
            }
        } else {
            // Fallback for any other view type uses the short team layout.
            val view = LayoutInflater.from(context).inflate(R.layout.standings_short_item, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            if (this.orientation == 0) {
                holder.shortTitleTv.text = (this.standings[position] as StandingsHeaderItem).title

                // For league 1 the short header relabels the win percentage column, matching the
                // item bind below where that column shows draws instead of a percentage.
                if (this.context.resources.getInteger(R.integer.league_id) == 1) {
                    holder.shortWinPercentageTv.text = context.getString(R.string.d)
                }
            } else {
                holder.longTitleTv.text = (this.standings[position] as StandingsHeaderItem).title

                // For league 4 the long header relabels three columns to match the item bind: ties
                // shows games behind, conf shows the subgroup record and div shows the last ten
                // games.
                if (this.context.resources.getInteger(R.integer.league_id) == 4) {
                    holder.longTiesTv.text = context.getString(R.string.gb)
                    holder.longConfTv.text = context.getString(R.string.div)
                    holder.longDivTv.text = context.getString(R.string.l10)
                }
            }
        } else {
            holder as ItemViewHolder

            // Position within the current group; the counter restarts at each header
            var iterator = 0

            // Walks from the top of the list up to position, resetting at each header and counting
            // every entry it passes. Because the header's own slot is counted, the first team
            // after a header shows 1. Example: header at 0, teams at 1 to 3, position 2: i=0
            // resets to 0 and steps to 1, i=1 steps to 2, and i=2 breaks, so the row shows 2.
            for (i in 0..standings.size) {
                if (standings[i] is StandingsHeaderItem)
                    iterator = 0

                if (position == i)
                    break
                else
                    iterator++
            }

            holder.positionTv.text = "" + iterator
            // logoRes is used directly as a drawable resource id.
            holder.logoImgView.setImageResource(standings[position].standings!!.team.logoRes)
            holder.teamNameTv.text = standings[position].standings!!.team.name
            holder.winsTv.text = "" + standings[position].standings!!.totalWins
            holder.losesTv.text = "" + standings[position].standings!!.totalLoses

            // Short layout: league 1 puts draws in the percentage column, and every other league
            // gets a computed percentage.
            if (this.orientation == 0) {
                // In the short layout league 1 shows draws in the win percentage column
                if (this.context.resources.getInteger(R.integer.league_id) == 1) {
                    holder.winPercentageTv.text = "" + standings[position].standings!!.totalDraws
                } else {
                    var winPercentage = 0f

                    // The guard leaves 0 when wins and losses are both zero, which also keeps a
                    // 0-0-2 record from dividing by zero. Draws count in the denominator: 10 wins,
                    // 5 losses and 1 draw give 10 / 16 = 0.625.
                    if (standings[position].standings!!.totalWins != 0 || standings[position].standings!!.totalLoses != 0) {
                        winPercentage = ((standings[position].standings!!.totalWins * 1f) /
                                        ((standings[position].standings!!.totalLoses * 1f) +
                                                (standings[position].standings!!.totalWins * 1f) +
                                                (standings[position].standings!!.totalDraws * 1f)))
                    }

                    // Three decimals in the default locale, so the decimal separator follows the
                    // device settings.
                    holder.winPercentageTv.text = String.format("%.3f", winPercentage)
                }
            } else {
                // Long layout, league 1: the ties column shows the draw count.
                if (this.context.resources.getInteger(R.integer.league_id) == 1) {
                    holder.tiesTv.text = "" + standings[position].standings!!.totalDraws
                }

                // League 4 uses two-part win-loss records. The ties column is overwritten with the
                // games-behind string, conf shows the subgroup record and div shows the last ten
                // games, as the header relabels them.
                if (this.context.resources.getInteger(R.integer.league_id) == 4) {
                    holder.tiesTv.text = standings[position].standings!!.gamesBehind
                    holder.confTv.text =
                            String.format(
                                    "%d-%d",
                                    standings[position].standings!!.subgroupWins,
                                    standings[position].standings!!.subgroupLoses
                            )
                    holder.divTv.text = standings[position].standings!!.lastTenGames
                    holder.homeTv.text =
                            String.format(
                                    "%d-%d",
                                    standings[position].standings!!.homeWins,
                                    standings[position].standings!!.homeLoses
                            )
                    holder.roadTv.text =
                            String.format(
                                    "%d-%d",
                                    standings[position].standings!!.roadWins,
                                    standings[position].standings!!.roadLoses
                            )
                } else {
                    // Other leagues show three-part win-loss-draw records, with conf from group
                    // totals and div from subgroup totals; 3 wins, 1 loss and 0 draws prints
                    // 3-1-0.
                    holder.confTv.text =
                            String.format(
                                    "%d-%d-%d",
                                    standings[position].standings!!.groupWins,
                                    standings[position].standings!!.groupLoses,
                                    standings[position].standings!!.groupDraws
                            )
                    holder.divTv.text =
                            String.format(
                                    "%d-%d-%d",
                                    standings[position].standings!!.subgroupWins,
                                    standings[position].standings!!.subgroupLoses,
                                    standings[position].standings!!.subgroupDraws
                            )
                    holder.homeTv.text =
                            String.format(
                                    "%d-%d-%d",
                                    standings[position].standings!!.homeWins,
                                    standings[position].standings!!.homeLoses,
                                    standings[position].standings!!.homeDraws
                            )
                    holder.roadTv.text =
                            String.format(
                                    "%d-%d-%d",
                                    standings[position].standings!!.roadWins,
                                    standings[position].standings!!.roadLoses,
                                    standings[position].standings!!.roadDraws
                            )
                }

                // Same formula and zero guard as the short layout, shown in the long layout's
                // percentage column.
                var winPercentage = 0f

                if (standings[position].standings!!.totalWins != 0 ||
                                standings[position].standings!!.totalLoses != 0
                ) {
                    winPercentage =
                            ((standings[position].standings!!.totalWins * 1f) /
                                    ((standings[position].standings!!.totalLoses * 1f) +
                                            (standings[position].standings!!.totalWins * 1f) +
                                            (standings[position].standings!!.totalDraws * 1f)))
                }

                holder.winPercentageTv.text = String.format("%.3f", winPercentage)
            }

            // Streak is set for both layouts, after the orientation branches.
            holder.streakTv.text = standings[position].standings!!.streak
        }
    }

    /**
     * The sticky-headers library reads this same list instance to find header entries, so header
     * positions always agree with what the adapter binds.
     */
    override fun getAdapterData(): List<*> {
        return this.standings
    }

    // Views missing from the inflated layout stay null
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val shortTitleTv = view.findViewById<TextView>(R.id.standingsShortHeaderTeamsTv)
        val shortWinsTv = view.findViewById<TextView>(R.id.standingsShortHeaderWinsTv)
        val shortLosesTv = view.findViewById<TextView>(R.id.standingsShortHeaderLosesTv)
        val shortWinPercentageTv = view.findViewById<TextView>(R.id.standingsShortHeaderWinPercentageTv)
        val shortStreakTv = view.findViewById<TextView>(R.id.standingsShortHeaderStreakTv)

        val longTitleTv = view.findViewById<TextView>(R.id.standingsLongHeaderTeamsTv)
        val longWinsTv = view.findViewById<TextView>(R.id.standingsLongHeaderWinsTv)
        val longLosesTv = view.findViewById<TextView>(R.id.standingsLongHeaderLosesTv)
        val longTiesTv = view.findViewById<TextView>(R.id.standingsLongHeaderTiesTv)
        val longWinPercentageTv = view.findViewById<TextView>(R.id.standingsLongHeaderWinPercentageTv)
        val longHomeTv = view.findViewById<TextView>(R.id.standingsLongHeaderHomeTv)
        val longRoadTv = view.findViewById<TextView>(R.id.standingsLongHeaderRoadTv)
        val longConfTv = view.findViewById<TextView>(R.id.standingsLongHeaderConfTv)
        val longDivTv = view.findViewById<TextView>(R.id.standingsLongHeaderDivTv)
        val longStreakTv = view.findViewById<TextView>(R.id.standingsLongHeaderStreakTv)
    }

    /**
     * Holds views from one team layout; fields for columns that the layout lacks come back null
     * from findViewById.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val positionTv = view.findViewById<TextView>(R.id.standingsItemPositionTv)
        val logoImgView = view.findViewById<ImageView>(R.id.standingsItemTeamLogoImgView)
        val teamNameTv = view.findViewById<TextView>(R.id.standingsItemTeamNameTv)
        val winsTv = view.findViewById<TextView>(R.id.standingsItemTeamWinsTv)
        val losesTv = view.findViewById<TextView>(R.id.standingsItemTeamLosesTv)
        val tiesTv = view.findViewById<TextView>(R.id.standingsItemTeamTiesTv)
        val winPercentageTv = view.findViewById<TextView>(R.id.standingsItemTeamWinPercentageTv)
        val homeTv = view.findViewById<TextView>(R.id.standingsItemTeamHomeTv)
        val roadTv = view.findViewById<TextView>(R.id.standingsItemTeamRoadTv)
        val confTv = view.findViewById<TextView>(R.id.standingsItemTeamConferenceTv)
        val divTv = view.findViewById<TextView>(R.id.standingsItemTeamDivisionTv)
        val streakTv = view.findViewById<TextView>(R.id.standingsItemTeamStreakTv)
    }

    /**
     * Only stores and logs the value. Orientation is read during create and bind, so rows already
     * on screen keep their layout until they are created or bound again.
     */
    fun setOrienatation(orientation: Int) {
        Log.d("NFL_STANDINGS", "Should set orientation: " + orientation)

        this.orientation = orientation
    }
}
