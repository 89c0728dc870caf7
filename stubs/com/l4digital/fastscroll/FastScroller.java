// Stand-in for L4Digital FastScroll's com.l4digital.fastscroll.FastScroller (not served): only the
// SectionIndexer contract that the app's adapters implement (the letter shown for a row while the
// list is dragged). There is no scroller view: lists use a plain RecyclerView.
package com.l4digital.fastscroll;

public final class FastScroller {

    private FastScroller() {
    }

    public interface SectionIndexer {

        String getSectionText(int position);
    }
}
