/*
 * Wraps a source by passing it to SourceHolder with a null marker.
 */
package app.source

class SourceWrapper<T>(source: bh.a_2<out T>) : SourceHolder<T>(source, null)
