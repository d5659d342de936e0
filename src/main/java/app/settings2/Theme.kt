/*
 * Lists the selectable themes, each with an index matching its declaration order.
 */
package app.settings2

enum class Theme(val index: Int) {
    DEFAULT(0),
    POWER_STONE(1),
    COTTON_CANDY(2),
    DEADPOOL(3),
    SUN_IS_UP(4),
    DARK(5)
}
