/*
 * Shared stateless Combiner that casts its two arguments to the ResultMerger result types and
 * returns their merge.
 */
package unnamed;

public final class PairCombiner implements Combiner {
    public static final PairCombiner INSTANCE = new PairCombiner();

    public static Combiner getInstance() {
        return INSTANCE;
    }

    @Override
    public Object combine(Object t, Object u) {
        // Arguments of any other type cause a ClassCastException here.
        return ResultMerger.merge((ResultMerger.PartialResult) t, (ResultMerger.OtherResult) u);
    }
}
