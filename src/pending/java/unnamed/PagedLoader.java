package unnamed;

public class PagedLoader extends  PagedQueryHolder {

    /**
     * A load is triggered when position falls below this value, 5 by default.
     */
    public int threshold = 5;
    public boolean loading;

    public PagedLoader() {
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Returns false when no query is attached, a page is already loading, or no pages remain.
     */
    public Boolean shouldLoadMore(int position) {
        // Is there a query attached?
        if (pagedQuery == null) {
            return false;
        }

        // And are we currently querying another page?
        if (pagedQuery.isCurrentlyQueryingNextPage()) {
            return false;
        }

        // Are there any pages left?
        if (!pagedQuery.hasMorePages()) {
            return false;
        }

        //check the threshold
        return position < threshold;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
