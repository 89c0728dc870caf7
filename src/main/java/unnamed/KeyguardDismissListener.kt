/*
 * Keyguard dismiss callback that overrides no method, so every callback keeps its default
 * behaviour.
 */
package unnamed

import android.app.KeyguardManager

class KeyguardDismissListener : KeyguardManager.KeyguardDismissCallback()
