/*
 * An RxJava Function singleton that casts its input to a List, passes it to
 * RtcConfigFactory.prepareList and returns that same list instance.
 */
package unnamed;

import io.reactivex.functions.Function;
import java.util.List;

public final class ListApplyFunction implements Function {

    public static final ListApplyFunction INSTANCE = new ListApplyFunction();

    private ListApplyFunction() {
    }

    @Override
    public final Object apply(Object point) throws Exception {
        List list = (List) point;
        RtcConfigFactory.prepareList(list);
        return list;
    }
}
