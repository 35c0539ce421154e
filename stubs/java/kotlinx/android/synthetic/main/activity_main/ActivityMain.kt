// Stand-in for the kotlinx.android.synthetic view properties of this layout: the
// kotlin-android-extensions compiler plugin that made them refuses to run on Kotlin 1.9.25.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView
import app.dravivia.nflcalendar.R

val Activity.drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.calendarDayPreviousBtn: Button get() = findViewById(R.id.calendarDayPreviousBtn)
val Activity.calendarDayTitleTv: TextView get() = findViewById(R.id.calendarDayTitleTv)
val Activity.calendarDayNextBtn: Button get() = findViewById(R.id.calendarDayNextBtn)
val Activity.container: ViewPager get() = findViewById(R.id.container)
val Activity.navigationView: NavigationView get() = findViewById(R.id.navigationView)
