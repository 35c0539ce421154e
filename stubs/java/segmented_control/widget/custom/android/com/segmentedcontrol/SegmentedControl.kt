// Stand-in for the SegmentedControl library (not served here): a row whose segments are its child views
// (declared in the layout). Tapping a child selects it: it is marked selected (isSelected, the others
// dimmed) and each listener is told.
package segmented_control.widget.custom.android.com.segmentedcontrol

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener

class SegmentedControl(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val listeners = ArrayList<OnSegmentSelectedListener>()

    var selectedAbsolutePosition = 0
        private set

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { select(indexOfChild(it), true) }
        mark()
    }

    fun setSelectedSegment(position: Int) = select(position, false)

    fun addOnSegmentSelectListener(listener: OnSegmentSelectedListener) {
        listeners.add(listener)
    }

    private fun select(position: Int, clicked: Boolean) {
        val reselected = position == selectedAbsolutePosition
        selectedAbsolutePosition = position
        mark()
        val holder = SegmentViewHolder(position, getChildAt(position) ?: return)
        for (listener in listeners.toList()) listener.onSegmentSelected(holder, clicked, reselected)
    }

    private fun mark() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == selectedAbsolutePosition
            getChildAt(i).alpha = if (i == selectedAbsolutePosition) 1f else 0.6f
        }
    }
}
