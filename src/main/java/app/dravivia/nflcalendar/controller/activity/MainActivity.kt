/*
 * Runs the main screen: a ViewPager of schedule days centred on today, with arrows, a toolbar menu
 * and a navigation drawer that open other screens or external links. onCreate must start ads, then
 * loading, then the views, then intent handling, then the rating prompt. Loading opens the
 * database and starts the team, standings, calendar-summary and notification requests, whose
 * callbacks store results into Data. The pager maps page index to day offset: the middle page
 * (totalDays / 2) is today, and setDay and setCurrentDay convert between dates and pages with that
 * same rule.
 */
package app.dravivia.nflcalendar.controller.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.adapters.SchedulePagerAdapter
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.data.LeagueId
import app.dravivia.nflcalendar.model.database.AppDatabase
import app.dravivia.nflcalendar.model.notification.NotificationConfig
import app.dravivia.nflcalendar.model.utils.InterstitialHelper
import app.dravivia.nflcalendar.model.utils.TimeUtils
import app.dravivia.sportcalendarcore.network.HttpRequest

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.kobakei.ratethisapp.RateThisApp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MainActivity : AppCompatActivity() {

    val data: Data? = Data.getInstance()
    internal var db: AppDatabase ?= null
    /**
     * Request code sent with the CalendarActivity launch and matched in onActivityResult to tell
     * its result apart.
     */
    private val activityRequestCalendar  = 1001

    private lateinit var schedulePagerAdapter : SchedulePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initAds()
        // loadData runs before initViews and checkIntent. setDay needs schedulePagerAdapter, a
        // lateinit set in initViews, so calling checkIntent earlier would throw
        // UninitializedPropertyAccessException.
        loadData()
        initViews()
        checkIntent()
        initRateThisApp()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared database obtained in loadData through destroyInstance; the next
        // onCreate gets it again with getInstance.
        AppDatabase.destroyInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The pager moves only on a result code of 1 with data whose extras hold a Serializable
        // under "date". A cancelled or empty result leaves the current page as it is.
        if (requestCode == activityRequestCalendar && resultCode == 1 && data != null) {
            val calDate = data.extras.getSerializable("date") as Date
            setDay(calDate)
        }
    }

    //Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_calendar -> showCalendar()
            R.id.action_standings -> showStandings()
        }
        // Returns the superclass result even when the item was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun initRateThisApp() {
        val config = RateThisApp.Config(2, 4)
        RateThisApp.init(config)
        RateThisApp.onCreate(this)
        // onCreate records this launch with the library before it decides whether the rating
        // dialog is due under the given config.
        RateThisApp.showRateDialogIfNeeded(this)
    }

    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.ad_mob_app_id))

        val adRequest = AdRequest.Builder()
                .build()
        val adView = findViewById<AdView>(R.id.adView)
        adView.loadAd(adRequest)
    }

    private fun loadData()
    {
        // db is assigned before any request starts, so the getAllTeams callback can later reach db
        // through getFavouriteTeams.
        db = AppDatabase.getInstance(this)
        getAllTeams()
        getStandings()
        getCalendarSummary()
        getNotificationsData()
    }

    private fun checkIntent() {
        if (intent.hasExtra("date")) {
            val date = intent.getSerializableExtra("date") as Date
            setDay(date)
        }
    }

    private fun getStandings()
    {
        val req = HttpRequest()
        req.standings(LeagueId().getLeague(this), null, StandingsReceived, StandingsFailed)
    }

    private fun getAllTeams()
    {
        val req = HttpRequest()
        req.allTeams(LeagueId().getLeague(this), {
            Data.getInstance()!!.teamsList = it
            // Favourite teams are read only after the team list arrives; if the request fails, the
            // empty failure lambda runs and favouriteTeams is not loaded.
            getFavouriteTeams()
        }, {})
    }

    private fun getCalendarSummary()
    {
        val req = HttpRequest()
        // Sends the device's current offset from UTC with the league. On success the games are
        // stored in Data, and a broadcast with action "calendar.summary" tells any registered
        // receiver that they are ready.
        req.calendarSummary(LeagueId().getLeague(this), TimeUtils().timeOffsetFromUTC(), null, {
            Data.getInstance()!!.calendarSummaryGames = it
            val calendarIntent = Intent()
            calendarIntent.action = "calendar.summary"
            sendBroadcast(calendarIntent)
        },
                {})
    }

    internal fun setupNotifications()
    {
        val notificationConfig = NotificationConfig()
        notificationConfig.setupNotifications(this, this::finishedFetchingNotifications)
    }

    private fun finishedFetchingNotifications() {}

    private fun getNotificationsData()
    {
        Log.d("NFL_CALENDAR", "Should get notification data")
        // The saved alerts are read on a background thread, then scheduled again on the UI thread.
        doAsync(NotificationsDataLoader(this))
    }

    private fun getFavouriteTeams() {
        doAsync {
            // Reads on a background thread; the result goes straight into Data without returning
            // to the UI thread.
            Data.getInstance()!!.favouriteTeams = db!!.notificationDataDao()!!.getFavouriteTeams()
        }
    }

    private fun checkAndShowInterstitial() {
        val interstitialHelper = InterstitialHelper(this, 10,
                0,
                getString(R.string.ad_mob_interstitial_id),
                getString(R.string.loading_ad))
        // Created anew and checked on every page selection, so swiping and the arrow buttons both
        // feed the same interstitial counter.
        interstitialHelper.checkInterstitialCounter()
    }

    //Pager
    private fun initViews() {
        setSupportActionBar(findViewById(R.id.toolbar))

        schedulePagerAdapter = SchedulePagerAdapter(this.supportFragmentManager, Data.getInstance()!!)

        container.adapter = schedulePagerAdapter

        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                Log.d("NFL_SCHEDULE", "onPage selected")
                setCurrentDay(position)
                checkAndShowInterstitial()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Starts on the middle page, which stands for today; each page before or after it is one
        // day earlier or later.
        container.setCurrentItem(schedulePagerAdapter.totalDays / 2, false)


        // Arrows
        calendarDayPreviousBtn.setOnClickListener {
            // Moves one page per tap; ViewPager clamps indices outside 0 to count - 1, so tapping
            // at either end does nothing.
            container.setCurrentItem(container.currentItem - 1, true)
        }

        calendarDayNextBtn.setOnClickListener {
            container.setCurrentItem(container.currentItem + 1, true)
        }


        // Nav drawer
        val actionBarDrawerToggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close)
        {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }
        }
        actionBarDrawerToggle.isDrawerIndicatorEnabled = true
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()
        navigationView.setNavigationItemSelectedListener {
            when (it.itemId)
            {
                R.id.navigationItemCalendar -> showCalendar()
                R.id.navigationItemStandings -> showStandings()
                R.id.navigationItemTeamsAndAlerts -> showTeamsAndAlerts()
                R.id.navigationItemRateUs -> showRateUs()
                R.id.navigationItemShareApp -> showShare()
                R.id.navigationItemMoreApplications -> showMoreApps()
            }

            // The drawer closes after any item, and returning true shows the tapped item as
            // selected.
            drawerLayout.closeDrawer(Gravity.START)
            return@setNavigationItemSelectedListener true
        }
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navigationView.itemIconTintList = null
    }


    private fun setDay(date: Date) {
        Log.d("SportCalendarTest", "Setting day: " + date)
        // Today is truncated to local midnight so the day difference below counts whole days.
        val currentDateCal = Calendar.getInstance()
        currentDateCal.time = Date(System.currentTimeMillis())
        currentDateCal.set(Calendar.HOUR_OF_DAY, 0)
        currentDateCal.set(Calendar.MINUTE, 0)
        currentDateCal.set(Calendar.SECOND, 0)
        currentDateCal.set(Calendar.MILLISECOND, 0)

        val currentDateTime = currentDateCal.time
        val currentDateInMillis = currentDateTime.time

        val dateCal = Calendar.getInstance()
        // The chosen date is shifted by TimeUtils' offset from UTC for that date before it is
        // truncated, so it lands on the shifted day's midnight.
        dateCal.time = Date(date.time + TimeUtils().timeOffsetFromUTC(date))
        dateCal.set(Calendar.HOUR_OF_DAY, 0)
        dateCal.set(Calendar.MINUTE, 0)
        dateCal.set(Calendar.SECOND, 0)
        dateCal.set(Calendar.MILLISECOND, 0)

        val dateTime = dateCal.time
        val calendarDateInMillis = dateTime.time

        val dateInMillisDifference = calendarDateInMillis
                .minus(currentDateInMillis)
        // Both times are local midnights, so the gap is whole days, give or take the hour of a
        // daylight-saving change, which rounding absorbs. Dates in the past give a negative count.
        val days = Math.round(dateInMillisDifference / 1000.0 / 60 / 60 / 24)
        Log.d("NFL_CALENDAR", "ORIGINAL: " + dateInMillisDifference + "  Setting new day fragment, days difference: " + days + ", time offset: " + TimeUtils().timeOffsetFromUTC(date))
        // Example: if totalDays were 200 and the date is three days ahead, the difference is about
        // 259,200,000 ms, which rounds to 3, so the page becomes 100 + 3 = 103.
        container.setCurrentItem(schedulePagerAdapter.totalDays / 2 + days.toInt(), false)
    }

    private fun setCurrentDay(position: Int) {
        val calendar = Calendar.getInstance()
        // Inverts the page mapping. With totalDays 200, position 98 gives an offset of -2, so the
        // title shows the date two days before today.
        calendar.add(Calendar.DAY_OF_MONTH, (position - schedulePagerAdapter.totalDays / 2))
        val dateFormat = SimpleDateFormat("dd MMMM, EEEE")
        val date = dateFormat.format(calendar.getTimeInMillis())
        // The pattern has exactly one comma, giving "dd MMMM" before it and " EEEE" after; for
        // example "05 March, Monday" shows the day and month in bold, followed by ", Monday".
        val dateParts = date.split(",")

        calendarDayTitleTv.text = Html.fromHtml("<b>${dateParts[0]}</b>,${dateParts[1]}")
    }

    //Navigation
    private fun showCalendar() {
        val intent = Intent(applicationContext, CalendarActivity::class.java)
        // Started for a result so that onActivityResult can move the pager to the date picked
        // there.
        startActivityForResult(intent, activityRequestCalendar)
    }

    private fun showStandings() {
        val intent = Intent(applicationContext, StandingsActivity::class.java)
        startActivity(intent)
    }

    private fun showTeamsAndAlerts() {
        val intent = Intent(applicationContext, TeamsAlertsActivity::class.java)
        startActivity(intent)
    }

    private fun showRateUs() {
        val url = getString(R.string.app_link)
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    private fun showShare() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text))
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

    private fun showMoreApps() {
        val url = getString(R.string.more_apps_link)
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    private fun showSettings() {

    }
}
