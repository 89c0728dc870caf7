/*
 * Holds one search query string in the public Query field.
 */
package unnamed;

public class SearchQuery {
    public String Query;

    public SearchQuery(String query) {
        this.Query = query;
    }
}
