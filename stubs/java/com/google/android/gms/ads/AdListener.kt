// Stand-in for the Google Mobile Ads SDK (not served here): the listener told how an ad load ended.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(errorCode: Int) {}
}

/** No ad ever fills: the listener hears "no fill" (code 3) on the main thread, as a network answer would come. */
internal fun failLoad(listener: AdListener?) {
    Handler(Looper.getMainLooper()).post { listener?.onAdFailedToLoad(3) }
}
