/*
 * Declares a listener that receives a NullToken through onEvent.
 */
package app.source

import s0.i_2

interface EventListener : i_2.b_2 {

    fun onEvent(event: NullToken)
}
