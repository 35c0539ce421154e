/*
 * Shows a dialog with four switches for reminders about one game or one team, prefilled from any
 * stored notification entry for it. Callers build it through Builder; onCreate inflates the layout
 * and initViews fills the description, loads the matching entry into notificationData and wires
 * the buttons. On save, saveNotification encodes the switches into an options string. A background
 * task then inserts, updates or deletes the database row, keeps Data's shared list in step and
 * calls NotificationConfig.setupNotifications before dismissing.
 */
package app.dravivia.nflcalendar.controller.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.dravivia.nflcalendar.R
import app.dravivia.nflcalendar.model.data.Data
import app.dravivia.nflcalendar.model.database.AppDatabase
import app.dravivia.nflcalendar.model.database.table.NotificationData
import app.dravivia.nflcalendar.model.notification.NotificationConfig
import app.dravivia.sportcalendarcore.data.model.Game
import app.dravivia.sportcalendarcore.data.model.Team

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * A game takes precedence over a team wherever both are set, and data supplies the stored entries
 * searched for a match.
 */
class NotificationDialog(context: Context, var team: Team?, var game: Game?, var data: Data?) : Dialog(context) {

    /**
     * Stored entry matched for the current game or team, or null when none exists;
     * saveNotification reuses it so an existing row is updated rather than duplicated.
     */
    var notificationData: NotificationData? = null

    /**
     * Collects the optional team, game and data; none is required, and each with-method returns
     * the builder for chaining.
     */
    class Builder(private var context: Context) {
        private var team: Team? = null
        private var game: Game? = null
        private var data: Data? = null

        fun withTeam(team: Team): Builder {
            this.team = team
            return this
        }

        fun withGame(game: Game): Builder {
            this.game = game
            return this
        }

        fun withData(data: Data): Builder {
            this.data = data
            return this
        }

        /**
         * Constructs and shows the dialog in one step, so onCreate and initViews run as part of
         * show.
         */
        fun show(): Dialog {
            val dialog = NotificationDialog(context, team, game, data)
            dialog.show()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_setup_notifications)
        initViews()
    }

    private fun initViews() {
        // The game branch is checked first, so a dialog given both a game and a team behaves as a
        // game dialog.
        if (game != null) {
            findViewById<TextView>(R.id.dialogNotificationDescriptionTv).text = "${game!!.homeTeam.name} @ ${game!!.awayTeam.name}"
            val list = data?.notificationsData ?: ArrayList()
            // Every matching entry is applied in turn, so if several share the id the last one in
            // the list wins.
            list.forEach {
                if (it.gameId != null && it.gameId == game!!.id) {
                    initNotificationData(it)
                }
            }
        }
        else if (team != null) {
            findViewById<TextView>(R.id.dialogNotificationDescriptionTv).text = team!!.name
            val list = data?.notificationsData ?: ArrayList()
            list.forEach {
                if (it.teamId != null && it.teamId == team!!.id) {
                    initNotificationData(it)
                }
            }
        }

        // Passed to setupNotifications so that code can close this dialog when it finishes its own
        // work.
        val dismissDialog = fun() {
            Log.d("NHL_SCHEDULE", "Should dismiss dialog")
            this.dismiss()
        }

        // Set actions for buttons
        findViewById<Button>(R.id.dialogNotificationSaveBtn).setOnClickListener {
            // Hides the options and locks both buttons and back-press cancelling, so the choice
            // cannot change and the dialog cannot close while the background save runs.
            findViewById<LinearLayout>(R.id.dialogNotificationOptionsContainer).visibility = View.GONE
            findViewById<ProgressBar>(R.id.dialogNotificationProgressBar).visibility = View.VISIBLE
            findViewById<Button>(R.id.dialogNotificationSaveBtn).isEnabled = false
            findViewById<Button>(R.id.dialogNotificationCancelBtn).isEnabled = false
            this.setCancelable(false)

            doAsync {
                val notificationData = saveNotification()

                // Four zeros means every switch is off, so an existing row is deleted instead of
                // saved and a new one is never created.
                if (notificationData.options != "0,0,0,0") {
                    if (notificationData.id != null) {
                        // The entry object came from data's notificationsData, so its new options
                        // are already visible in that list; only the database needs the update.
                        AppDatabase.getInstance(context)!!.notificationDataDao().updateNotification(notificationData)
                        val notificationConfig = NotificationConfig()
                        // When setupNotifications returns false the dialog is closed here on the
                        // main thread; otherwise closing is left to the dismissDialog callback it
                        // received.
                        if (!notificationConfig.setupNotifications(context, dismissDialog)) {
                            uiThread {
                                dismiss()
                            }
                        }
                    } else {
                        // The returned row id is stored on the entry so a later save of the same
                        // entry takes the update path.
                        notificationData.id = AppDatabase.getInstance(context)!!.notificationDataDao().insertNotification(notificationData)
                        Data.getInstance()!!.notificationsData.add(notificationData)
                        val notificationConfig = NotificationConfig()
                        if (!notificationConfig.setupNotifications(context, dismissDialog)) {
                            uiThread {
                                dismiss()
                            }
                        }
                    }
                } else {
                    if (notificationData.id != null) {
                        AppDatabase.getInstance(context)!!.notificationDataDao().deleteNotification(notificationData)
                        Data.getInstance()!!.notificationsData.remove(notificationData)
                        val notificationConfig = NotificationConfig()
                        if (!notificationConfig.setupNotifications(context, dismissDialog)) {
                            uiThread {
                                dismiss()
                            }
                        }
                    }
                    else {
                        // Nothing was stored and nothing is wanted, so the dialog just closes.
                        uiThread {
                            dismiss()
                        }
                    }
                }
            }
        }
        findViewById<Button>(R.id.dialogNotificationCancelBtn).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Keeps the entry for saveNotification and sets the four switches from its parsed options.
     */
    private fun initNotificationData(notificationData: NotificationData) {
        this.notificationData = notificationData
        val notificationOptions = NotificationConfig().parseNotificationOptions(notificationData.options)
        findViewById<SwitchCompat>(R.id.dialogNotification1OptionSwitch).isChecked = notificationOptions.hourBefore
        findViewById<SwitchCompat>(R.id.dialogNotification2OptionSwitch).isChecked = notificationOptions.halfHourBefore
        findViewById<SwitchCompat>(R.id.dialogNotification3OptionSwitch).isChecked = notificationOptions.fifteenMinutesBefore
        findViewById<SwitchCompat>(R.id.dialogNotification4OptionSwitch).isChecked = notificationOptions.whenGameStarts
    }

    /**
     * Builds the options as four comma-separated flags in switch order, so only the first and last
     * switches on gives "1,0,0,1"; it returns the existing entry with new options, or a new
     * unsaved entry with a null id.
     */
    internal fun saveNotification(): NotificationData {
        var options = if (findViewById<SwitchCompat>(R.id.dialogNotification1OptionSwitch).isChecked) "1," else "0,"
        options += if (findViewById<SwitchCompat>(R.id.dialogNotification2OptionSwitch).isChecked) "1," else "0,"
        options += if (findViewById<SwitchCompat>(R.id.dialogNotification3OptionSwitch).isChecked) "1," else "0,"
        options += if (findViewById<SwitchCompat>(R.id.dialogNotification4OptionSwitch).isChecked) "1" else "0"

        return if (game != null) {
            if (notificationData != null) { // We have data, just need to update options
                notificationData!!.options = options
                notificationData!!
            } else {
                // New game entries carry 0 as the second argument, both team names, the game id
                // and the game date's time value, with no team id.
                NotificationData(
                        null,
                        0,
                        game?.homeTeam?.name,
                        game?.awayTeam?.name,
                        null,
                        game?.id,
                        game?.date?.time,
                        options,
                        null)
            }
        }
        else {
            if (notificationData != null) { // We have data, just need to update options
                notificationData!!.options = options
                notificationData!!
            } else {
                // New team entries carry 1 as the second argument and only the team id besides the
                // options.
                NotificationData(
                        null,
                        1,
                        null,
                        null,
                        team?.id,
                        null,
                        null,
                        options,
                        null)
            }
        }
    }
}
