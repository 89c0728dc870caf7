/*
 * Key made of parallel per-position arrays (flags, options and entries) plus a descriptor and an
 * owner. matches compares another key position by position through matchesAt and succeeds only if
 * every position agrees. The descriptor and owner take no part in matching, and both methods
 * return false for a null other key.
 */
package unnamed;

public final class CompositeKey {
    public final GroupDescriptor descriptor;
    public final boolean[] flags;
    public final OptionArray options;
    public final Object owner;
    public final EntryConfig[] entries;

    public CompositeKey(GroupDescriptor descriptor2, boolean[] flags2, OptionArray options2, Object owner2, EntryConfig[] entries2) {
        this.descriptor = descriptor2;
        this.flags = flags2;
        this.options = options2;
        this.owner = owner2;
        this.entries = entries2;
    }

    public final boolean matches(CompositeKey other) {
        boolean isMatching;

        if (other == null) {
            isMatching = false;
        } else {

            isMatching = true;
            // Iterates over this key's options length and indexes the other key's arrays at the
            // same positions, so the other key needs at least as many flags, options and entries.
            // With zero options, any non-null key matches.
            for (int index = 0; index < options.length; ++index) {
                boolean matchesAtIndex = matchesAt(other, index);
                if (!matchesAtIndex) {
                    return false;
                }
            }
        }
        return isMatching;
    }

    public final boolean matchesAt(CompositeKey other, int position) {
        boolean isCloning;
        if (other == null) {
            isCloning = false;
        } else {

            // A position matches only when the flags are equal and ObjectUtil.areEqual holds for
            // both the options and the entries. For example, equal flags and options with
            // different entries give false.
            boolean unequalFlags = flags[position] != other.flags[position];
            if(!unequalFlags) {
                Object selection = options.get(position);
                Object otherSelection = other.options.get(position);
                boolean entriesMatch = false;
                if(ObjectUtil.areEqual(selection,otherSelection)){
                    EntryConfig entry = entries[position];
                    EntryConfig otherEntry = other.entries[position];
                    if(ObjectUtil.areEqual(entry,otherEntry)){
                        entriesMatch = true;
                    }
                }

                isCloning = (entriesMatch);
            } else {
                isCloning = false;
            }
        }

        return isCloning;
    }

}
