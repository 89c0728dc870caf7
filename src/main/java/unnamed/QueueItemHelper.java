/*
 * Reads the description and queue id from a media session queue item.
 */
package unnamed;

import android.media.session.MediaSession;

public class QueueItemHelper {

    public static Object getQueueItemDescription(Object queueItemObj) {
        // Any object that is not a MediaSession.QueueItem makes the cast throw ClassCastException.
        MediaSession.QueueItem queueItem = (MediaSession.QueueItem) queueItemObj;
        return queueItem.getDescription();
    }

    public static long getQueueItemId(Object queueItemObj) {
        MediaSession.QueueItem queueItem = (MediaSession.QueueItem) queueItemObj;
        return queueItem.getQueueId();
    }
}
