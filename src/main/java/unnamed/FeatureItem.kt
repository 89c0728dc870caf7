package unnamed

import java.io.Serializable

/**
 * One tile of a HELLO feature grid or permission list: feature id (request code), icon, title and
 * a flag. Callers pass the flag in the constructor as "allowed" (not in the blocked list) and read
 * it back through isBlocked, so its meaning is set by each screen.
 */
class FeatureItem(
        var id: Int,
        var image: Int,
        var name: String,
        var isBlocked: Boolean
) : Serializable
