/*
 * Builds the launch intent and waits for the day page's loader to go. It then prints the day title
 * and one line for each laid-out row, made of that row's visible, non-empty texts joined by two
 * spaces. When the list is hidden, it prints the no-game message first.
 */
package app.dravivia.nflcalendar

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

/**
 * The start command's host (start.sh): opens MainActivity under Robolectric, on the day given as
 * launch.date (yyyy-MM-dd, through the "date" extra that MainActivity reads) or today, and prints
 * what the main screen shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        val intent = Intent(Intent.ACTION_MAIN)
        // An empty or unset property leaves the intent without a date, so the activity opens on
        // today.
        System.getProperty("launch.date").takeUnless { it.isNullOrEmpty() }?.let {
            // The given day at noon local time, as a Date.
            intent.putExtra("date", SimpleDateFormat("yyyy-MM-dd HH:mm").parse("$it 12:00"))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.container)
        val page = { TestFeed.currentPage(pager)!! }
        TestFeed.waitFor { page().findViewById<View>(R.id.dayLoader).visibility == View.GONE }
        println(activity.findViewById<TextView>(R.id.calendarDayTitleTv).text)
        val list = TestFeed.laidOut(page().findViewById<RecyclerView>(R.id.dayRecyclerView))
        if (list.visibility != View.VISIBLE) println(page().findViewById<TextView>(R.id.dayNoGameScheduledTv).text)
        for (i in 0 until list.childCount) {
            val texts = mutableListOf<String>()
            collect(list.getChildAt(i), texts)
            println(texts.joinToString("  "))
        }
    }

    /**
     * Depth-first in child order, so the texts come out in layout order. A hidden view is skipped
     * along with all its children.
     */
    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
