/*
 * Immutable value pairing an Android Context with a supplier of optional hermetic file overrides,
 * with equality, hash code and string form all built from both fields. Equality accepts any
 * AbstractFlagsContext and compares through its getters.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext extends AbstractFlagsContext {
    public final Context support;
    public final ValueSupplier<MaybeValue<HermeticFileOverrides>> bReport;

    public FlagsContext(Context support, ValueSupplier<MaybeValue<HermeticFileOverrides>> dimension) {
        // The context must be non-null so equals, hashCode and toString can use it without checks;
        // the supplier may be null.
        if (support == null) {
            throw new NullPointerException("Null context");
        } else {
            this.support = support;
            this.bReport = dimension;
        }
    }

    @Override
    public final Context getContext() {
        return this.support;
    }

    @Override
    public final ValueSupplier<MaybeValue<HermeticFileOverrides>> getHermeticFileOverrides() {
        return this.bReport;
    }

    @Override
    public final boolean equals(Object all) {
        if (all == this) {
            return true;
        } else {
            if (all instanceof AbstractFlagsContext) {
                AbstractFlagsContext next = (AbstractFlagsContext) all;
                // Contexts compare with equals, and a null supplier matches only a null supplier
                // on the other side.
                if (this.support.equals(next.getContext()) && (this.bReport == null ? next.getHermeticFileOverrides() == null : this.bReport.equals(next.getHermeticFileOverrides()))) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes both fields with the multiplier 1000003; a null supplier adds 0, so for a context
        // hash h the result is ((h ^ 1000003) * 1000003) ^ 0.
        int tail = (this.support.hashCode() ^ 1000003) * 1000003;
        int a = this.bReport == null ? 0 : this.bReport.hashCode();
        return tail ^ a;
    }

    @Override
    public final String toString() {
        String local1 = String.valueOf(this.support);
        String local2 = String.valueOf(this.bReport);
        int local4 = local1.length();
        // 46 covers the fixed text: the 21-character prefix, the 24-character separator and the
        // closing brace.
        StringBuilder builder = new StringBuilder(46 + local4 + local2.length());
        builder.append("FlagsContext{context=");
        builder.append(local1);
        builder.append(", hermeticFileOverrides=");
        return builder.append(local2).append("}").toString();
    }
}
