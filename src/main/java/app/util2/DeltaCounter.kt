/*
 * Holds one mutable integer count that starts at zero, with data-class equality and copy.
 */
package app.util2

data class DeltaCounter(var count: Int = 0)
