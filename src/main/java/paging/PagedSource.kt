/*
 * Pairs an integer count with a g_2 value over T.
 */
package paging

import jh.g_2

interface PagedSource<T> {
    val count: Int
    val flow: g_2<T>
}
