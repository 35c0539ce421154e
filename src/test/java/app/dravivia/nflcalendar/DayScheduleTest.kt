package app.dravivia.nflcalendar

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.dravivia.nflcalendar.controller.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DayScheduleTest {
    @Before
    fun feed() = TestFeed.start()

    @Test
    fun todaysPageListsTheFeedsGames() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.container)
        val list = { (pager.adapter!!.instantiateItem(pager, pager.currentItem) as android.support.v4.app.Fragment).view!!.findViewById<RecyclerView>(R.id.dayRecyclerView) }
        TestFeed.waitFor { list().visibility == View.VISIBLE && list().childCount > 0 }
        val rows = list()
        rows.measure(0, 0); rows.layout(0, 0, 1000, 5000)
        assertEquals(4, rows.adapter!!.itemCount)
        val first = rows.getChildAt(0)
        assertEquals("Dallas Cowboys", first.findViewById<TextView>(R.id.gameItemHomeTeamNameTv).text.toString())
        assertEquals("21", first.findViewById<TextView>(R.id.gameItemHomeTeamScoreTv).text.toString())
        assertEquals("FOX", first.findViewById<TextView>(R.id.gameTvChannelsTv).text.toString())
    }
}
