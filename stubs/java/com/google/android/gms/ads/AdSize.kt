// Stand-in for the Google Mobile Ads SDK (not served here): ad sizes; only the banner is used.
package com.google.android.gms.ads

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
