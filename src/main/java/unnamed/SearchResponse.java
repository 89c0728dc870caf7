/*
 * Gson target for a search reply: the ListTags array fills searchModelList and CountNo fills
 * itemCount. The empty constructor lets Gson create an instance.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("ListTags")
    public List<SearchItem> searchModelList;

    @SerializedName("CountNo")
    public int itemCount;

    public SearchResponse() {
    }

    public List<SearchItem> getSearchModelList() {
        return searchModelList;
    }
}
