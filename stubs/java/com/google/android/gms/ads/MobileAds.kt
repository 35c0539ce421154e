// Stand-in for the Google Mobile Ads SDK (not served here): SDK start-up, which has nothing to set up.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}
