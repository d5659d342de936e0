/*
 * Declares an entry exposing a nullable wrapped key and its value.
 */
package app.source

import s0.i_2

interface MapEntry<T> : i_2.b_2 {

    val key: SourceWrapper<T>?
    val value: T
}
