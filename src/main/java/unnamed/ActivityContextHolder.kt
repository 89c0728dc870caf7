/*
 * Holds one Android Context as a read-only property, fixed at construction.
 */
package unnamed

import android.content.Context

class ActivityContextHolder(val activityContext: Context)
