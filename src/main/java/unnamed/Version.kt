/*
 * Packs a three-part version into one Int, one byte per part. Equality, hashing and ordering all
 * use that packed code. Each part must be 0..255, or construction throws IllegalArgumentException.
 */
package unnamed

public class Version(public val major: Int, public val minor: Int, public val patch: Int) : Comparable<Version> {

    public override fun toString(): String {
        return "$major.$minor.$patch"
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = (other as? Version) ?: return false
        return this.code == otherVersion.code
    }

    public override fun hashCode(): Int {
        return code
    }

    public override operator fun compareTo(other: Version): Int {
        return this.code - other.code
    }

    public companion object {

        @JvmField
        public val CURRENT: Version = Version(1, 3, 10)
    }

    public val code: Int = encode(major, minor, patch)

    public fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..0xff && minor in 0..0xff && patch in 0..0xff) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // For 1.3.10 the code is 65536 + 768 + 10 = 66314. With every part capped at 255, the
        // subtraction in compareTo cannot overflow.
        return (major.shl(16)) + (minor.shl(8)) + patch
    }
}
