/*
 * Shows league standings in a RecyclerView with sticky headers, and a segmented control switches
 * between one overall table, tables per group and tables per subgroup. onCreate loads a banner ad
 * and then sets up the views. Initial setup, every segment selection and every configuration
 * change all end in setupStandings. That method reads the shared standingsList from Data.instance,
 * flattens it into header and row items, and installs a new adapter and StickyLayoutManager.
 * currentOrientation is kept between calls so a segment change rebuilds with the last known
 * orientation.
 */
package app.dravivia.nflcalendar.controller.activity

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.adapters.StandingsAdapter
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.data.GroupItem
import app.dravivia.nflcalendar.model.data.StandingsHeaderItem
import app.dravivia.nflcalendar.model.data.StandingsItem
import app.dravivia.nflcalendar.model.database.AppDatabase

import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_standings.*

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener

class StandingsActivity : AppCompatActivity() {

    /**
     * Replaced on every setupStandings call rather than updated in place.
     */
    private lateinit var adapter: StandingsAdapter
    /**
     * 1 means landscape and 0 means anything else; it is remembered so a segment change rebuilds
     * with the flag last set by initViews or onConfigurationChanged.
     */
    private var currentOrientation = 0
    val data = Data.instance
    private var db: AppDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_standings)

        initAds()
        initViews()
    }

    /**
     * Maps the new orientation to the same 0/1 flag and rebuilds before storing it; a null config
     * is treated as not landscape, giving 0.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupStandings(1)
            currentOrientation = 1
        } else {
            setupStandings(0)
            currentOrientation = 0
        }
    }

    // Setup admob ads
    private fun initAds() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    // Initialize views
    private fun initViews() {
        // Setup toolbar
        toolbar.setNavigationIcon(R.drawable.ico_toolbar_back)
        toolbar.setNavigationOnClickListener { finish() }

        // Select the first segment by default
        segmentedButtonGroup.setSelectedSegment(0)
        // Any selection rebuilds the whole list from scratch with the remembered orientation; the
        // listener's arguments are ignored.
        segmentedButtonGroup.addOnSegmentSelectListener(object : OnSegmentSelectedListener {
            override fun onSegmentSelected(segmentViewHolder: SegmentViewHolder<*>, selectedClicked: Boolean, onclickId: Boolean) {
                setupStandings(currentOrientation)
            }
        })

        // Read directly from resources because no configuration change is delivered for the
        // initial layout.
        currentOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
        setupStandings(currentOrientation)

        // Only the portrait start shows the rotate hint, once per initViews call.
        if (currentOrientation == 0) {
            Toast.makeText(this, getString(R.string.rotate_for_full_standings), Toast.LENGTH_LONG).show()
        }
    }

    // Setup RecyclerView Adapter and StickyLayoutManager
    private fun setupStandings(orientation: Int = 0) {
        // Segment 0 gives one teams header plus every team ordered by position, segment 1 groups
        // rows by groupId and segment 2 groups them by subgroupId; any other position yields an
        // empty list, and the orientation flag is passed on to the adapter.
        val standings = Data.instance!!.standingsList
        val position = segmentedButtonGroup.selectedAbsolutePosition
        val auxStandings = ArrayList<StandingsItem>()
        if (position == 0) {
            val header = StandingsHeaderItem(title = getString(R.string.teams))
            auxStandings.add(header)
            for (entry in standings.sortedBy { it.position }) {
                val item = StandingsItem(entry)
                auxStandings.add(item)
            }
        } else if (position == 1) {
            val groups = ArrayList<GroupItem>()
            // Collects one GroupItem per distinct groupId in order of first appearance; these
            // groups are not re-sorted afterwards, so header order follows the input list.
            for (entry in standings) {
                var groupExists = false
                // The forEach scan sets groupExists when a group with this id is already present;
                // the comparison with Unit always holds, so groupExists alone decides whether a
                // group is added.
                if (groups.forEach { if (it.id == entry.groupId) groupExists = true } == Unit) {
                    if (!groupExists) {
                        var name = ""
                        // The league_id resource picks the name table; an id missing from the
                        // table, or a league_id other than 1 or 4, leaves the name empty, and that
                        // empty name becomes the header title.
                        when (resources.getInteger(R.integer.league_id)) {
                            1 -> when {
                                entry.groupId == 3 -> name = "AFC " + getString(R.string.team)
                                entry.groupId == 4 -> name = "NFC " + getString(R.string.team)
                            }
                            4 -> when {
                                entry.groupId == 9 -> name = "American League"
                                entry.groupId == 10 -> name = "National League"
                            }
                        }
                        groups.add(GroupItem(entry.groupId, name))
                    }
                }
            }
            // Second pass fills the groups; since group ids are unique, each entry lands in
            // exactly one group.
            for (entry in standings) {
                groups.forEach { if (entry.groupId == it.id) it.standings.add(entry) }
            }
            for (group in groups) {
                val header = StandingsHeaderItem(title = group.name)
                auxStandings.add(header)
                // Replaces the group's list with a new mutable copy ordered by ascending position.
                group.standings = group.standings.sortedBy { it.position }.toMutableList()
                for (entry in group.standings) {
                    val item = StandingsItem(entry)
                    auxStandings.add(item)
                }
            }
        } else if (position == 2) {
            val groups = ArrayList<GroupItem>()
            for (entry in standings) {
                var groupExists = false
                // Same first-appearance collection as the group case, but keyed on subgroupId.
                if (groups.forEach { if (it.id == entry.subgroupId) groupExists = true } == Unit) {
                    if (!groupExists) {
                        var name = ""
                        when (resources.getInteger(R.integer.league_id)) {
                            1 -> when {
                                entry.subgroupId == 1 -> name = "NFC East " + getString(R.string.team)
                                entry.subgroupId == 2 -> name = "NFC North " + getString(R.string.team)
                                entry.subgroupId == 3 -> name = "NFC South " + getString(R.string.team)
                                entry.subgroupId == 4 -> name = "NFC West " + getString(R.string.team)
                                entry.subgroupId == 15 -> name = "AFC East " + getString(R.string.team)
                                entry.subgroupId == 16 -> name = "AFC North " + getString(R.string.team)
                                entry.subgroupId == 17 -> name = "AFC South " + getString(R.string.team)
                                entry.subgroupId == 18 -> name = "AFC West " + getString(R.string.team)
                            }
                            4 -> when {
                                entry.subgroupId == 19 -> name = "AL East " + getString(R.string.team)
                                entry.subgroupId == 20 -> name = "AL Central " + getString(R.string.team)
                                entry.subgroupId == 21 -> name = "AL West " + getString(R.string.team)
                                entry.subgroupId == 22 -> name = "NL East " + getString(R.string.team)
                                entry.subgroupId == 23 -> name = "NL Central " + getString(R.string.team)
                                entry.subgroupId == 24 -> name = "NL West " + getString(R.string.team)
                            }
                        }
                        groups.add(GroupItem(entry.subgroupId, name))
                    }
                }
            }
            for (entry in standings) {
                groups.forEach { if (entry.subgroupId == it.id) it.standings.add(entry) }
            }
            if (groups.isNotEmpty()) {
                // Unlike the group case, headers are ordered by subgroup id; in league 1, for
                // example, subgroups 15, 1 and 2 give NFC East (1), NFC North (2), then AFC East
                // (15).
                for (group in groups.sortedBy { it.id }) {
                    val header = StandingsHeaderItem(title = group.name)
                    auxStandings.add(header)
                    group.standings = group.standings.sortedBy { it.position }.toMutableList()
                    for (entry in group.standings) {
                        val item = StandingsItem(entry)
                        auxStandings.add(item)
                    }
                }
            }
        }

        // A fresh adapter and layout manager are built on every call, so nothing from the previous
        // list is carried over.
        adapter = StandingsAdapter(this, standings = auxStandings)
        adapter.orientation = orientation
        val layoutManager = StickyLayoutManager(this, adapter)
        layoutManager.elevateHeaders(true)
        standingsRecyclerView.layoutManager = layoutManager
        standingsRecyclerView.adapter = adapter
    }
}
