// Stand-in for the Google Mobile Ads SDK (not served here): the native ad row's view. No ad ever fills:
// each load ends in its listener's onAdFailedToLoad, and the view stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class NativeExpressAdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = failLoad(adListener)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec))
}
