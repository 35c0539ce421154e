// Stand-in for the StickyHeaders library (com.brandongogetap.stickyheaders, not served here): marks the
// list items that are section headers.
package com.brandongogetap.stickyheaders.exposed

interface StickyHeader
