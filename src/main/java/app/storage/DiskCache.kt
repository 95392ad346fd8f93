/*
 * A cache whose only operation deletes a file given its path.
 */
package app.storage

/** A disk cache that deletes its files by path. */
interface DiskCache {
    fun delete(path: String)
}
