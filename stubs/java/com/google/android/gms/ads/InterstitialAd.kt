// Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad. No ad ever fills: each
// load ends in its listener's onAdFailedToLoad, and show() has nothing to show.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = failLoad(adListener)

    fun show() {}
}
