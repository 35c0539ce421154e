/*
 * Application class that sets up the Joda-Time Android library once at startup, with multidex
 * support.
 */
package app.dravivia.nflcalendar.controller.application

import android.support.multidex.MultiDexApplication

import net.danlew.android.joda.JodaTimeAndroid

class CalendarApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        JodaTimeAndroid.init(this)
    }

}
