// Stand-in for the kotlinx.android.synthetic view properties of this layout: the
// kotlin-android-extensions compiler plugin that made them refuses to run on Kotlin 1.9.25.
package kotlinx.android.synthetic.main.activity_calendar

import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.dravivia.nflcalendar.R
import com.google.android.gms.ads.AdView

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.calendarDayPreviousBtn: Button get() = findViewById(R.id.calendarDayPreviousBtn)
val Activity.calendarDateTitleTv: TextView get() = findViewById(R.id.calendarDateTitleTv)
val Activity.calendarDayNextBtn: Button get() = findViewById(R.id.calendarDayNextBtn)
val Activity.calendarLoader: ProgressBar get() = findViewById(R.id.calendarLoader)
val Activity.calendarViewPager: ViewPager get() = findViewById(R.id.calendarViewPager)
val Activity.adView: AdView get() = findViewById(R.id.adView)
