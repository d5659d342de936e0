/*
 * Base type that keeps a source; the marker argument is accepted but not stored.
 */
package app.source

abstract class SourceHolder<T>(val source: bh.a_2<out T>, marker: ch.f_2?)
