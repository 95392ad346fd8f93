/*
 * urlMap and pending are mutable so they can be cleared in place; diskCache is Any.
 */
package app.imagecache

/** What ExpireCachedImage clears: the url-to-file map, the pending urls and the disk cache. */
internal interface CacheStore {
    val urlMap: MutableMap<String, String>
    val pending: MutableCollection<String>
    val diskCache: Any
}
