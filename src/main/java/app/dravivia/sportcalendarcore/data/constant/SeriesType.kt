/*
 * Enumerates the stages a game's series can belong to.
 */
package app.dravivia.sportcalendarcore.data.constant

enum class SeriesType {
    GROUP, QUATER_FINAL, SEMI_FINAL, FINAL, NOT_DETERMINED
}
