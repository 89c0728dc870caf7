/*
 * Orders buffers so that those not at end of stream come before those at end of stream, then by
 * ascending timeUs. sequenceNumber plays no part.
 */
package unnamed;

public final class PriorityItem extends DecoderBuffer implements Comparable<PriorityItem> {
   public long sequenceNumber;

   public PriorityItem() {
      super(1);
   }

   @Override
   public int compareTo(PriorityItem other) {
      boolean endOfStream = this.isEndOfStream();
      boolean otherEndOfStream = other.isEndOfStream();
      if(endOfStream != otherEndOfStream) {
         return !this.isEndOfStream()?-1:1;
      } else {
         // Only the sign of the difference is returned, e.g. 1000 against 3000 gives -1.
         long delta = this.timeUs - other.timeUs;
         if(delta == 0L) {
            return 0;
         } else {
            return delta <= 0L?-1:1;
         }
      }
   }
}
