// Stand-in for the RateThisApp library (com.kobakei.ratethisapp, not served here): asks the user to rate
// the app once it has been installed for Config.days days and launched Config.launches times.
package com.kobakei.ratethisapp

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object RateThisApp {
    class Config(val days: Int, val launches: Int)

    private const val INSTALL_DATE = "install_date"
    private const val LAUNCHES = "launch_times"
    private const val ANSWERED = "answered"
    private var config = Config(7, 10)

    fun init(config: Config) {
        this.config = config
    }

    /** Counts this launch and keeps the first launch's date. */
    fun onCreate(context: Context) {
        val prefs = prefs(context)
        val editor = prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1)
        if (!prefs.contains(INSTALL_DATE)) editor.putLong(INSTALL_DATE, System.currentTimeMillis())
        editor.apply()
    }

    fun showRateDialogIfNeeded(context: Context) {
        val prefs = prefs(context)
        val installedDays = (System.currentTimeMillis() - prefs.getLong(INSTALL_DATE, System.currentTimeMillis())) / 86_400_000L
        if (prefs.getBoolean(ANSWERED, false) || installedDays < config.days || prefs.getInt(LAUNCHES, 0) < config.launches) return
        AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you take a moment to rate it? Thank you for your support!")
                .setPositiveButton("Rate now") { _, _ ->
                    prefs.edit().putBoolean(ANSWERED, true).apply()
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // "Later" starts the wait over: asked again after as many days and launches.
                .setNeutralButton("Later") { _, _ ->
                    prefs.edit().putLong(INSTALL_DATE, System.currentTimeMillis()).putInt(LAUNCHES, 0).apply()
                }
                .setNegativeButton("No, thanks") { _, _ -> prefs.edit().putBoolean(ANSWERED, true).apply() }
                .show()
    }

    private fun prefs(context: Context) = context.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE)
}
