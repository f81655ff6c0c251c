package tv.melsadex.sdk.utils

/**
 * Remove an entry if the given [isRemovable] condition is true
 */
internal fun <K, V> MutableMap<K, V>.removeBy(isRemovable: (Map.Entry<K, V?>) -> Boolean) {
    // Removing through the iterator avoids the ConcurrentModificationException that calling remove
    // on the map during iteration would throw.
    val iterator = entries.iterator()
    while (iterator.hasNext()) {
        if (isRemovable(iterator.next())) {
            iterator.remove()
        }
    }
}

/**
 * Remove all values which are null inside a map
 */
internal fun <K, V> MutableMap<K, V>.removeNullValues() {
    // Entry value is as nullable so we force that nullability even if the value is not nullable
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    removeBy { it.value == null }
}
