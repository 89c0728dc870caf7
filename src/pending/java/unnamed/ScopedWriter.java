/*
 * Base for writers linked in a parent chain. subScope and scope make SubScopedWriter or
 * SimpleScopedWriter children of this writer with a start and count. EMPTY has no parent and a
 * zero range.
 */
package unnamed;

public abstract class ScopedWriter {
   public static final ScopedWriter EMPTY = new SimpleScopedWriter(null, 0, 0);
   public final ScopedWriter parent;

   public ScopedWriter(ScopedWriter parent) {
      this.parent = parent;
   }

   public final ScopedWriter getParent() {
      return this.parent;
   }

   public final ScopedWriter subScope(int start, int count) {
      return new SubScopedWriter(this, start, count);
   }

   public final ScopedWriter scope(int start, int count) {
      return new SimpleScopedWriter(this, start, count);
   }

   public abstract void write(GeneralInfo info, byte[] data);
}
