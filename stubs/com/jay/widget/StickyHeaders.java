// Stand-in for the sticky-layoutmanager library's com.jay.widget.StickyHeaders (not served): what an
// adapter says about which of its rows are section headers.
package com.jay.widget;

public interface StickyHeaders {

    boolean isStickyHeader(int position);
}
