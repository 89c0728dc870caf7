/*
 * Cursor contract over indices, in which -1 means there is no index to move to.
 */
package unnamed;

public interface IndexNavigator {

    /**
     * For example, with length 3, first gives 0, last gives 2, next(2) gives -1 and previous(0)
     * gives -1. With length 0, both first and last give -1.
     */
    final class FixedIndexNavigator implements IndexNavigator {

        public final int length;

        public FixedIndexNavigator(int length) {
            this.length = length;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public int first() {
            return length > 0 ? 0 : -1;
        }

        @Override
        public int last() {
            return length > 0 ? (length - 1) : -1;
        }

        @Override
        public int next(int current) {
            current++;
            return current < length ? current : -1;
        }

        @Override
        public int previous(int current) {
            current--;
            return current >= 0 ? current : -1;
        }
    }

    int getLength();

    int first();

    int last();

    int next(int current);

    int previous(int current);
}
