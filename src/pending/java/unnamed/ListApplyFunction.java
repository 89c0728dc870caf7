package unnamed;

import java.util.List;

public final class ListApplyFunction implements Mapper {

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
