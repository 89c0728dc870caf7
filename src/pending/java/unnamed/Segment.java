package unnamed;

/**
 * Node in a circular doubly linked list over an 8192-byte array. The readable bytes are data[pos,
 * limit).
 */
public final class Segment  {

    public final byte[] data;

    public int pos;
    public int limit;

    /** True if other segments use the same byte array. */
    public boolean shared;

    /** True if this segment owns the byte array and can append to it, extending {@code limit}. */
    public boolean owner;

    public Segment next;

    public Segment prev;

    /**
     * A new segment owns its array and starts empty, with pos and limit both 0.
     */
    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }



    /**
     * Returns a new segment that shares the underlying byte array with this. Adjusting pos and limit
     * are safe. Writing is unsafe because the byte array is shared.
     */
    public final Segment share() {
        // Marks this side shared as well, so neither segment will later shift data within the
        // array.
        shared = true;
        return new Segment(data, pos, limit, true /* shared */, false /* owner */);
    }

    /** Returns a new segment that has its own private copy of the underlying byte array. */
    public final Segment copy() {
        return new Segment(data.clone(), pos, limit, false /* shared */, true /* owner */);
    }

    public final Segment push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        // Only valid inside a linked list. A null next throws NullPointerException.
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }

    public final Segment pop() {
        // Returns null when this was the only node, that is, when next points back to itself.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Splits this head of a circularly-linked list into two segments. The first segment contains the
     * data in {@code [pos..pos+byteCount)}. The second segment contains the data in {@code
     * [pos+byteCount..limit)}.
     *
     * @return the new segment holding the first {@code byteCount} bytes.
     */
    public final Segment split(int byteCount) {
        // byteCount must lie in 1..limit-pos.
        if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();
        Segment prefix;

        // Large prefixes share the byte array; small ones are copied into a pooled segment.
        if (byteCount >= 1024) {
            prefix = share();
        } else {
            prefix = SegmentPool.take();
            System.arraycopy(data, pos, prefix.data, 0, byteCount);
        }

        // For a pooled segment this assumes its pos is 0, matching the copy target.
        prefix.limit = prefix.pos + byteCount;
        pos += byteCount;
        // The prefix goes in before this segment, so its bytes are read first.
        prev.push(prefix);
        return prefix;
    }

    /**
     * Copies this segment's data into its predecessor when it fits, so that this segment can be
     * recycled.
     */
    public final void compact() {
        if (prev == this) throw new IllegalStateException();
        if (!prev.owner) return; // Cannot compact: prev isn't writable.
        int byteCount = limit - pos;
        // Example: prev with pos 100 and limit 8000, not shared, has 8192-8000+100 = 292 bytes
        // free, because writeTo can shift its data to the front. A shared prev offers no front
        // space.
        int availableByteCount = 8192 - prev.limit + (prev.shared ? 0 : prev.pos);
        if (byteCount > availableByteCount) return; // Cannot compact: not enough writable space.
        writeTo(prev, byteCount);
        // Unlinked before recycling, so the pooled segment holds no list pointers.
        pop();
        SegmentPool.recycle(this);
    }

    /** Moves {@code byteCount} bytes from this segment to {@code sink}. */
    public final void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) throw new IllegalArgumentException();
        if (sink.limit + byteCount > 8192) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException();
            // Example: pos 3000, limit 8000, byteCount 1000 needs 9000 > 8192. After the shift,
            // pos is 0, limit is 5000, and the write ends at 6000.
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        // The caller must keep byteCount within this segment's limit - pos.
        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }
}
