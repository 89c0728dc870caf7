package unnamed

/** The track maps (MailMultiMap<String, VideoTrack>(5)) are androidx SimpleArrayMaps. */
typealias MailMultiMap<K, V> = androidx.collection.SimpleArrayMap<K, V>
