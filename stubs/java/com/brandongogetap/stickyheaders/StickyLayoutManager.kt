// Stand-in for the StickyHeaders library (com.brandongogetap.stickyheaders, not served here): a vertical
// list whose current section header (the last StickyHeader item at or above the top row) is drawn over
// the top of the list, pushed up by the next header as it arrives.
package com.brandongogetap.stickyheaders

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

class StickyLayoutManager(context: Context, private val headerHandler: StickyHeaderHandler) : LinearLayoutManager(context) {
    private var elevate = false
    private val decoration = HeaderDecoration()

    /** Draws a short shadow under the stuck header. */
    fun elevateHeaders(elevateHeaders: Boolean) {
        elevate = elevateHeaders
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addItemDecoration(decoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(decoration)
        super.onDetachedFromWindow(view, recycler)
    }

    private inner class HeaderDecoration : RecyclerView.ItemDecoration() {
        private var header: RecyclerView.ViewHolder? = null
        private var headerPosition = RecyclerView.NO_POSITION
        private val shadow = Paint()

        /**
         * The header is only painted onto the list's canvas here, so it takes no touches. The
         * library instead places a real header view over the list.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter ?: return
            val top = parent.getChildAt(0) ?: return
            val data = headerHandler.getAdapterData()
            var position = parent.getChildAdapterPosition(top)
            if (position == RecyclerView.NO_POSITION) return
            while (position >= 0 && data.getOrNull(position) !is StickyHeader) position--
            if (position < 0) return

            if (header == null || headerPosition != position) {
                val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
                adapter.bindViewHolder(holder, position)
                measure(holder.itemView, parent)
                header = holder
                headerPosition = position
            }
            val view = header!!.itemView
            // The next header on screen pushes the stuck one up.
            var offset = 0
            for (i in 1 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (data.getOrNull(parent.getChildAdapterPosition(child)) is StickyHeader) {
                    offset = minOf(0, child.top - view.height)
                    break
                }
            }
            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), offset.toFloat())
            view.draw(canvas)
            canvas.restore()
            if (elevate) {
                val bottom = (offset + view.height).toFloat()
                val size = 4 * parent.resources.displayMetrics.density
                shadow.shader = LinearGradient(0f, bottom, 0f, bottom + size, 0x40000000, Color.TRANSPARENT, Shader.TileMode.CLAMP)
                canvas.drawRect(parent.paddingLeft.toFloat(), bottom, (parent.width - parent.paddingRight).toFloat(), bottom + size, shadow)
            }
        }

        private fun measure(view: View, parent: RecyclerView) {
            val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                    parent.paddingLeft + parent.paddingRight, params.width)
            val heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED),
                    0, params.height)
            view.measure(widthSpec, heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }
}
