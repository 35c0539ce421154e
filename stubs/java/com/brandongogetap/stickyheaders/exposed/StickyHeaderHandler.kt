// Stand-in for the StickyHeaders library (com.brandongogetap.stickyheaders, not served here): gives the
// layout manager the adapter's items, so it can tell which are headers (StickyHeader).
package com.brandongogetap.stickyheaders.exposed

interface StickyHeaderHandler {
    fun getAdapterData(): List<*>
}
