package app.dravivia.nflcalendar

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.database.AppDatabase
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The stub feed (stubs/feed/feed_server.py) for the tests: the sample data's teams and standings,
 * with games around today, so that the feed.url setting points the app at this machine.
 */
object TestFeed {
    const val HOME = 1 // Dallas Cowboys
    const val AWAY = 2 // New York Giants
    private var process: Process? = null
    private var port = 0

    /** Today at the given local hour, plus the given days. */
    fun at(days: Int, hour: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun game(id: Int, home: Int, away: Int, days: Int, hour: Int, score: String? = null, tv: String? = null) =
            JSONObject("{\"id\":$id,\"home\":$home,\"away\":$away,\"status\":\"${if (score == null) "scheduled" else "ended"}\"," +
                    "\"game_type\":\"regular_season\"${if (score == null) "" else ",\"score\":$score"}${if (tv == null) "" else ",\"tv\":$tv"}}")
                    .put("date", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(at(days, hour).time))

    /** Starts the feed once, and again after [stop] on the same port; clears what a test left. */
    fun start() {
        Data.destroyInstance()
        AppDatabase.destroyInstance()
        if (process != null) return
        val data = JSONObject(File("stubs/feed/sample.json").readText()).put("games", JSONArray()
                .put(game(1, HOME, AWAY, 0, 10, score = "[21,14]", tv = "[\"FOX\"]"))
                .put(game(2, 3, 4, 0, 18, tv = "[\"CBS\",\"NFL Network\"]"))
                .put(game(3, 5, 6, 0, 21))
                .put(game(4, AWAY, HOME, 1, 20))
                .put(game(5, HOME, 7, -3, 20, score = "[10,13]"))
                .put(game(20, HOME, 9, -365, 20, score = "[3,7]").put("season_id", 2025))
                .apply { for (i in 0 until 5) put(game(10 + i, if (i % 2 == 0) HOME else 8 + i, if (i % 2 == 0) 8 + i else HOME, 3 + 2 * i, 20)) })
        val file = File.createTempFile("feed", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        val started = ProcessBuilder("python3", "stubs/feed/feed_server.py", file.path, port.toString()).start()
        port = started.inputStream.bufferedReader().readLine().removePrefix("listening on ").toInt()
        process = started
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        System.setProperty("feed.url", "http://127.0.0.1:$port")
    }

    /** Takes the feed down, so that requests fail until the next [start]. */
    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }

    /** The view of the pager's current page (null until the page has been created). */
    fun currentPage(pager: ViewPager): View? = (pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment).view

    /** Lays [list] out tall enough for every row to be bound. */
    fun <T : RecyclerView> laidOut(list: T): T = list.apply { measure(0, 0); layout(0, 0, 1080, 100000) }

    /** Runs the main looper until [condition] holds, while the requests' threads answer. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
