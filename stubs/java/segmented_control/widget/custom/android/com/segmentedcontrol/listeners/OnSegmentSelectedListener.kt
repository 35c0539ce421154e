// Stand-in for the SegmentedControl library (not served here): told of each segment selection.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder

interface OnSegmentSelectedListener {
    /**
     * [selectedClicked]: the user tapped the segment (false when selected from code);
     * [onclickId]: the segment was already the selected one.
     */
    fun onSegmentSelected(segmentViewHolder: SegmentViewHolder<*>, selectedClicked: Boolean, onclickId: Boolean)
}
