// Stand-in for the kotlinx.android.synthetic view properties of this layout: the
// kotlin-android-extensions compiler plugin that made them refuses to run on Kotlin 1.9.25.
package kotlinx.android.synthetic.main.activity_team_details

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.dravivia.nflcalendar.R
import com.google.android.gms.ads.AdView

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.teamDetailsProgressBar: ProgressBar get() = findViewById(R.id.teamDetailsProgressBar)
val Activity.teamDetailsLogo: ImageView get() = findViewById(R.id.teamDetailsLogo)
val Activity.teamDetailsTeamNameTv: TextView get() = findViewById(R.id.teamDetailsTeamNameTv)
val Activity.teamDetailsRecyclerView: RecyclerView get() = findViewById(R.id.teamDetailsRecyclerView)
val Activity.adView: AdView get() = findViewById(R.id.adView)
