/*
 * Maps the two standings row kinds to integer RecyclerView view-type codes.
 */
package app.dravivia.nflcalendar.controller.adapters

enum class StandingsItemViewType(val type: Int) {
    HEADER(0),
    ITEM(1)
}
