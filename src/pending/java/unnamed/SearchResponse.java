package unnamed;

import java.util.List;

public class SearchResponse {

    /**
     * The list is filled from "ListTags"; itemCount comes from "CountNo" and has no getter.
     */
    @Qwa("ListTags")
    public List<SearchItem> searchModelList;

    @Qwa("CountNo")
    public int itemCount;

    public SearchResponse() {
    }

    public List<SearchItem> getSearchModelList() {
        return searchModelList;
    }
}
