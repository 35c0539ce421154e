/*
 * Failure callback for a team-details request: it decrements the shared count of pending requests.
 * When the count reaches zero it calls didFinished, the same end point the other callbacks share.
 */
package app.dravivia.nflcalendar.model.notification

import android.util.Log

import java.util.concurrent.atomic.AtomicReference

internal class TeamDetailsFailed(private val networkingCount: AtomicReference<Int?>, private val didFinished: () -> Unit) : () -> Unit {
    override fun invoke() {
        Log.d("NHL_SCHEDULE", "ERROR GETTING TEAM DETAILS")
        // The count must be set before any callback runs; a null value throws here.
        networkingCount.set(networkingCount.get()!! - 1)
        if (networkingCount.get() == 0) {
            Log.d("NHL_SCHEDULE", "Should call did Finished")
            didFinished.invoke()
        }
    }
}
