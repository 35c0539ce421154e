// Stand-in for the kotlinx.android.synthetic view properties of this layout: the
// kotlin-android-extensions compiler plugin that made them refuses to run on Kotlin 1.9.25.
package kotlinx.android.synthetic.main.activity_team_alerts

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import app.dravivia.nflcalendar.R
import com.google.android.gms.ads.AdView

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.teamsAlertsRecyclerView: RecyclerView get() = findViewById(R.id.teamsAlertsRecyclerView)
val Activity.adView: AdView get() = findViewById(R.id.adView)
