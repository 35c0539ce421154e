// Stand-in for the SegmentedControl library (not served here): one segment, its position and its view.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column

import android.view.View

class SegmentViewHolder<T : View>(val absolutePosition: Int, val view: T)
