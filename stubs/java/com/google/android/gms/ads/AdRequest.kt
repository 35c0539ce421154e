// Stand-in for the Google Mobile Ads SDK (not served here): an ad request, made by Builder().build().
package com.google.android.gms.ads

class AdRequest internal constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
