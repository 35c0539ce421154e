/*
 * Schedules local game-reminder notifications from the saved subscriptions in Data.instance.
 * setupNotifications clears shown notifications and counts team subscriptions, then walks every
 * subscription. Single-game entries are scheduled at once. Team entries schedule reminders for up
 * to numberOfGamesAheadToSchedule games on a background thread, downloading the team details first
 * when they are not cached. Each reminder goes through scheduleNotification, which builds the
 * notification and hands it to an AlarmManager broadcast aimed at NotificationBroadcastReceiver.
 * The team branches share an AtomicReference counter that is decremented on the UI thread, and
 * didFinished runs when it reaches zero.
 */
package app.dravivia.nflcalendar.model.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.preference.PreferenceManager
import android.support.v4.app.NotificationCompat
import android.util.Log
import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.controller.activity.MainActivity
import app.dravivia.nflcalendar.controller.broadcast.NotificationBroadcastReceiver
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.sportcalendarcore.data.model.TeamDetails
import app.dravivia.sportcalendarcore.network.HttpRequest
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NotificationConfig {
    /**
     * Cap on how many games per team get reminders. A game only counts once at least one reminder
     * for it was actually set, so games already under way do not use up the cap.
     */
    val numberOfGamesAheadToSchedule = 4

    /**
     * Options are stored as four comma-separated integer flags in the order hour, half hour,
     * fifteen minutes, game start, and only the value 1 turns a flag on. For example, "1,0,0,1"
     * enables hourBefore and whenGameStarts. Fewer than four parts throws
     * IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    fun parseNotificationOptions(optionsString: String): NotificationOptions {
        val optionsTab = optionsString.split(",")
        return NotificationOptions(optionsTab[0].toInt() == 1, optionsTab[1].toInt() == 1, optionsTab[2].toInt() == 1, optionsTab[3].toInt() == 1)
    }

    /**
     * Returns true when any subscription has a teamId, telling the caller that didFinished will
     * arrive later from async work. With only game subscriptions it returns false and didFinished
     * is not invoked from here.
     */
    fun setupNotifications(context: Context, didFinished: () -> Unit): Boolean {
        var shouldCallDidFinished = false
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes notifications already shown; it does not touch alarms registered
        // earlier with AlarmManager.
        notificationManager.cancelAll()

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Number of team schedules still being processed; didFinished is called when it drops to 0
        val networkingCount = AtomicReference<Int?>(0)
        // The counter is filled in a first pass before any async work starts, so a team that
        // finishes early cannot bring it to zero while other teams are still uncounted. Both
        // branches below add one, so each subscription with a teamId counts once.
        for (notificationData in Data.instance!!.notificationsData) {
            if (notificationData.teamId != null) {
                var teamDetails: TeamDetails? = null
                // Linear scan that keeps the last matching entry, the same choice lastOrNull makes
                // in the second pass.
                for (details in Data.instance!!.teamDetailsList) {
                    if (details.team.id == notificationData.teamId) {
                        teamDetails = details
                    }
                }
                if (teamDetails == null) {
                    networkingCount.set(networkingCount.get()!! + 1)
                } else {
                    networkingCount.set(networkingCount.get()!! + 1)
                }
                shouldCallDidFinished = true
            }
        }

        for (notificationData in Data.instance!!.notificationsData) {
            // Game subscriptions carry their own epoch-millisecond date and team names, so they
            // are scheduled synchronously with no network call. date, homeTeam and awayTeam must
            // be non-null, or the !! operators throw.
            if (notificationData.gameId != null) {

                val notificationOptions = parseNotificationOptions(notificationData.options)
                if (notificationOptions.hourBefore) {
                    // For a game at 20:00 this alarm is set for 19:00; scheduleNotification drops
                    // it if 19:00 has already passed.
                    val date = Date(notificationData.date!! - AlarmManager.INTERVAL_HOUR)
                    val gameDate = Date(notificationData.date!!)
                    scheduleNotification(context, alarmManager, date, gameDate, notificationData.homeTeam!!, notificationData.awayTeam!!)
                }
                if (notificationOptions.halfHourBefore) {
                    val date = Date(notificationData.date!! - AlarmManager.INTERVAL_HALF_HOUR)
                    val gameDate = Date(notificationData.date!!)
                    scheduleNotification(context, alarmManager, date, gameDate, notificationData.homeTeam!!, notificationData.awayTeam!!)
                }
                if (notificationOptions.fifteenMinutesBefore) {
                    val date = Date(notificationData.date!! - AlarmManager.INTERVAL_FIFTEEN_MINUTES)
                    val gameDate = Date(notificationData.date!!)
                    scheduleNotification(context, alarmManager, date, gameDate, notificationData.homeTeam!!, notificationData.awayTeam!!)
                }
                if (notificationOptions.whenGameStarts) {
                    val date = Date(notificationData.date!!)
                    val gameDate = Date(notificationData.date!!)
                    scheduleNotification(context, alarmManager, date, gameDate, notificationData.homeTeam!!, notificationData.awayTeam!!)

                }
            } else if (notificationData.teamId != null) {
                Log.d("NHL_SCHEDULE", "Setting up for team: ${notificationData.teamId}")
                val notificationOptions = parseNotificationOptions(notificationData.options)
                // Cached details for the team, or null, which sends the flow to the download
                // branch.
                val team = Data.instance!!.teamDetailsList.filter { teamDetails -> teamDetails.team.id == notificationData.teamId }.lastOrNull()
                Log.d("NHL_SCHEDULE", "Setting up for team: $team")
                // Captured once, before any async work, so every game of this team is compared
                // against the same moment. In the download branch this moment precedes the
                // request, which is why scheduleNotification checks the clock again.
                val currentDate = Date()
                if(team != null) {
                    Log.d("NHL_SCHEDULE", "Team Not Null: $team")
                    doAsync {
                        var scheduledMatches = 0
                        // Games are taken in the order the schedule list holds them, and the first
                        // ones that receive any reminder are the ones kept.
                        for (game in team.schedule) {
                            if(scheduledMatches < numberOfGamesAheadToSchedule) {
                                Log.d("NHL_SCHEDULE", "Team Not Null FOR GAME: $game")
                                var hasSetAnything = false
                                // The strict comparison keeps only reminders whose firing time is
                                // still ahead. For a game 40 minutes away the hour reminder is
                                // skipped, while the half-hour reminder (due in 10 minutes) and
                                // the later ones are set.
                                if (notificationOptions.hourBefore && game.date.time - currentDate.time > AlarmManager.INTERVAL_HOUR) {
                                    val date = Date(game.date.time - AlarmManager.INTERVAL_HOUR)
                                    scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                    hasSetAnything = true

                                }
                                if (notificationOptions.halfHourBefore && game.date.time - currentDate.time > AlarmManager.INTERVAL_HALF_HOUR) {
                                    val date = Date(game.date.time - AlarmManager.INTERVAL_HALF_HOUR)
                                    scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                    hasSetAnything = true

                                }
                                if (notificationOptions.fifteenMinutesBefore && game.date.time - currentDate.time > AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
                                    val date = Date(game.date.time - AlarmManager.INTERVAL_FIFTEEN_MINUTES)
                                    scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                    hasSetAnything = true
                                }
                                if (notificationOptions.whenGameStarts && game.date.time - currentDate.time > 0) {
                                    val date = Date(game.date.time)
                                    scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                    hasSetAnything = true
                                }

                                // Only games that got at least one reminder count toward the cap,
                                // so past games are passed over without using a slot.
                                if(hasSetAnything) {
                                    scheduledMatches++
                                }
                                Log.d("NHL_SCHEDULE", "Team Not Null FOR GAME FINISH: $game")
                            }

                        }
                        Log.d("NHL_SCHEDULE", "Finished for team: $team")
                        // Decrements run on the UI thread, so the updates coming from separate
                        // background tasks happen one at a time on a single thread.
                        uiThread {
                            networkingCount.set(networkingCount.get()!! - 1)
                            if (networkingCount.get() == 0) {
                                Log.d("NHL_SCHEDULE", "Should call did Finished")
                                didFinished()
                            }
                        }
                    }
                } else {
                    Log.d("NHL_SCHEDULE", "Team  Null downloading$team")
                    // The failure handler receives the same counter and callback as the success
                    // path.
                    HttpRequest().teamDetails(notificationData.teamId!!, null, { teamDetails ->
                        Log.d("NFL_CALENDAR", "GOT TEAM DETAILS: $teamDetails")
                        doAsync {
                            // Caches the downloaded details in the shared list, so a later call
                            // finds them in the lookup above and skips the download.
                            Data.instance!!.teamDetailsList.add(teamDetails)
                            // We are setting only first 4 ( numberOfGamesAheadToSchedule ) games
                            var scheduledMatches = 0
                            for (game in teamDetails.schedule) {
                                if(scheduledMatches < numberOfGamesAheadToSchedule) {
                                    Log.d("NHL_SCHEDULE", "SCHEDULING FOR GAME: $game")
                                    var hasSetAnything = false
                                    if (notificationOptions.hourBefore && game.date.time - currentDate.time > AlarmManager.INTERVAL_HOUR) {
                                        val date = Date(game.date.time - AlarmManager.INTERVAL_HOUR)
                                        scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                        hasSetAnything = true

                                    }
                                    if (notificationOptions.halfHourBefore && game.date.time - currentDate.time > AlarmManager.INTERVAL_HALF_HOUR) {
                                        val date = Date(game.date.time - AlarmManager.INTERVAL_HALF_HOUR)
                                        scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                        hasSetAnything = true

                                    }
                                    if (notificationOptions.fifteenMinutesBefore && game.date.time - currentDate.time > AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
                                        val date = Date(game.date.time - AlarmManager.INTERVAL_FIFTEEN_MINUTES)
                                        scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                        hasSetAnything = true
                                    }
                                    if (notificationOptions.whenGameStarts && game.date.time - currentDate.time > 0) {
                                        val date = Date(game.date.time)
                                        scheduleNotification(context, alarmManager, date, game.date, game.homeTeam.name, game.awayTeam.name)
                                        hasSetAnything = true
                                    }

                                    Log.d("NHL_SCHEDULE", "FINISHED SCHEDULING FOR GAME: $game")
                                    if(hasSetAnything) {
                                        scheduledMatches++
                                    }
                                }
                            }
                            uiThread {
                                Log.d("NHL_SCHEDULE", "did finish downloading: ${networkingCount.get()}")
                                networkingCount.set(networkingCount.get()!! - 1)
                                if (networkingCount.get() == 0) {
                                    Log.d("NHL_SCHEDULE", "Should call did Finished")
                                    didFinished()
                                }
                            }
                        }

                    }, TeamDetailsFailed(networkingCount, didFinished))
                }

            }
        }

        // Computed before any callback runs, so it reflects only whether team subscriptions exist,
        // not whether their scheduling succeeded.
        return shouldCallDidFinished
    }

    /**
     * Builds one notification for a game and registers a wake-up alarm that delivers it to
     * NotificationBroadcastReceiver at date. gameDate is shown in the text and used to open the
     * app on that game.
     */
    private fun scheduleNotification(context: Context, alarmManager: AlarmManager, date: Date, gameDate: Date, homeTeam: String, awayTeam: String) {
        Log.d("NHL_SCHEDULE", "1")
        val currentDate = System.currentTimeMillis()
        // Drops reminders whose firing time has already passed, including those judged against the
        // older currentDate captured by the caller.
        if (currentDate > date.time) {
            return
        }
        Log.d("SportCalendarTest", "Schedule notification at date: $date, gameDate: $gameDate")
        // Produces a title of the form "away at home", with the connector text taken from
        // resources.
        val title = awayTeam + " " + context.getString(R.string.at) + " " + homeTeam
        val text = context.getString(R.string.will_begin_at) + " " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(gameDate)

        val ticker = context.getString(R.string.app_name)
        Log.d("NHL_SCHEDULE", "2")

        // Android O and later need a channel before notifications can post. The channel is created
        // once under id "nfl_id" and reused on later calls. Its importance and vibration settings
        // cannot be changed here after the first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel("nfl_id")
            if (channel == null) {
                val channel = NotificationChannel("nfl_id", "nfl", NotificationManager.IMPORTANCE_HIGH)
                channel.description = ticker
                channel.enableVibration(true)
                manager.createNotificationChannel(channel)
            }
        }
        Log.d("NHL_SCHEDULE", "3")
        val builder = NotificationCompat.Builder(context, "nfl_id").setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.ic_nfl_notification).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("date", gameDate)
        // Request code is the game time in whole minutes, so every reminder for the same game
        // shares one activity PendingIntent, and FLAG_UPDATE_CURRENT refreshes its date extra. A
        // game at 1,500,000,000,000 ms gives 25,000,000, which fits in an Int.
        val pendingIntent = PendingIntent.getActivity(context, (gameDate.time / 60000).toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        Log.d("NHL_SCHEDULE", "4")
        val notification = builder.build()

        // We're using a unique request code for every alarm
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val requestCode: Int
        // Locks on the class object so concurrent background tasks read and bump the stored
        // counter one at a time. On first use the default of 1000 yields 1001, and commit writes
        // the new value synchronously before the lock is released.
        synchronized(NotificationConfig::class.java) {
            requestCode = pref.getInt("request_code", 1000) + 1
            val editor = pref.edit()
            editor.putInt("request_code", requestCode).commit()
        }
        Log.d("NHL_SCHEDULE", "5")
        val notificationIntent = Intent(context, NotificationBroadcastReceiver::class.java)
        notificationIntent.putExtra("notification", notification)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        Log.d("NHL_SCHEDULE", "5.1: $requestCode")
        // The per-alarm request code gives each reminder its own broadcast PendingIntent. With a
        // shared code, FLAG_CANCEL_CURRENT would cancel the previous one, and only the last
        // reminder would fire.
        val broadcast = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        Log.d("NHL_SCHEDULE", "5.2")
        try {
            // RTC_WAKEUP fires at wall-clock time and wakes the device; on API 19 and later, set()
            // may deliver the alarm inexactly. A SecurityException is caught and ignored, so that
            // one reminder is simply not scheduled.
            alarmManager.set(AlarmManager.RTC_WAKEUP, date.time, broadcast)
        } catch (_: SecurityException) {

        }
        Log.d("NHL_SCHEDULE", "6")
    }
}
