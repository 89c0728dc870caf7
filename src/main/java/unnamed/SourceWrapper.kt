package unnamed

import com.google.android.exoplayer2.source.MediaSource

/**
 * The media source that the preview hands to the player, wrapping the cached source of the file.
 */
class SourceWrapper(val source: MediaSource?) : MediaSource
