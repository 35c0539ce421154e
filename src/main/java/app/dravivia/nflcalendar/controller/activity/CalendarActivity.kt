/*
 * Shows a month-by-month calendar of games in a swipeable pager, with a banner ad and a title
 * naming the visible month. On create it loads the ad, then builds the pager at once if game
 * summaries are already held, or otherwise shows a loader until a "calendar.summary" broadcast
 * arrives and builds it. The pager opens on its middle page, which stands for the current month,
 * and each page change rewrites the title by offsetting today by the distance from that middle.
 */
package app.dravivia.nflcalendar.controller.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.adapters.CalendarMonthsPagerAdapter
import app.dravivia.nflcalendar.model.data.Data

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_calendar.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalendarActivity : AppCompatActivity() {
    private var currentMonth = Date()
    private lateinit var calendarPagerAdapter : CalendarMonthsPagerAdapter
    /**
     * Each time the broadcast arrives, the calendar is built again with a fresh adapter, which
     * replaces the loader with the pager.
     */
    val receiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d("LAB_SPORT_SCHEDULE_CORE", "RECEIVED")
            initCalendar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        initAds()
        initViews()
        registerBroadcastReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()

        // This unregistration pairs with the registration in onCreate; the receiver stays
        // registered for the activity's whole lifetime.
        unregisterBroadcastReceiver()
    }

    /**
     * The date goes back to the calling activity under the "date" extra with result code 1, and it
     * is delivered only when this activity finishes.
     */
    fun setDateToScroll(date : Date){
        Log.d("NFL_CALENDAR", "Date to scroll set")
        val intent = Intent()
        intent.putExtra("date", date)

        setResult(1, intent)
    }

    private fun registerBroadcastReceiver(){
        val intentFilter = IntentFilter()
        intentFilter.addAction("calendar.summary")

        registerReceiver(receiver, intentFilter)
    }

    private fun unregisterBroadcastReceiver(){
        unregisterReceiver(receiver)
    }

    private fun initAds(){
        val request = AdRequest.Builder().build()
        adView.loadAd(request)
    }

    // The middle page of the pager is the current month
    private fun setCurrentMonth(viewPagerPosition : Int){
        var viewPagerMonth = Calendar.getInstance()
        // Integer division picks the middle page; with 24 months, position 12 gives an offset of 0
        // (this month), and position 11 gives the month before.
        viewPagerMonth.add(Calendar.MONTH, viewPagerPosition - calendarPagerAdapter.totalMonths/2)

        val sdf = SimpleDateFormat("MMM yyyy")
        calendarDateTitleTv.text = sdf.format(viewPagerMonth.timeInMillis)
    }

    private fun initViews(){
        toolbar.setNavigationIcon(R.drawable.ico_toolbar_back)
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            finish()
        })

        // The double-bang operator throws if Data has no instance yet.
        if(Data.getInstance()!!.calendarSummaryGames.isEmpty()){
            calendarLoader.visibility = View.VISIBLE
            calendarViewPager.visibility = View.GONE
        } else {
            initCalendar()
        }
    }

    private fun initCalendar(){
        calendarLoader.visibility = View.GONE
        calendarViewPager.visibility = View.VISIBLE

        calendarPagerAdapter = CalendarMonthsPagerAdapter(supportFragmentManager, Data.getInstance()!!)
        calendarViewPager.adapter = calendarPagerAdapter
        calendarViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setCurrentMonth(position)
            }
        })
        calendarViewPager.setCurrentItem(calendarPagerAdapter.totalMonths/2, false)

        calendarDayPreviousBtn.setOnClickListener {
            // ViewPager clamps the index, so pressing previous on the first page or next on the
            // last page leaves the page unchanged.
            calendarViewPager.setCurrentItem(calendarViewPager.currentItem - 1 , true)
        }

        calendarDayNextBtn.setOnClickListener {
            calendarViewPager.setCurrentItem(calendarViewPager.currentItem + 1 , true)
        }

    }
}
