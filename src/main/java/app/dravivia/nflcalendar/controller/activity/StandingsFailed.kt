package app.dravivia.nflcalendar.controller.activity

import android.util.Log

/**
 * Failure closure for the standings request
 */
internal object StandingsFailed : () -> Unit {
    override fun invoke() {
        // Only logs; whatever standings are already stored stay unchanged.
        Log.d("NFL_STANDINGS", "Failed to get standings")
    }
}
