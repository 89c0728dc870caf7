/*
 * Keeps the pager in step with the tabs: each selected tab moves the NonSwipeableViewPager, looked
 * up under the given view on every selection, to that tab's position with animation, while
 * unselect and reselect do nothing.
 */
package unnamed

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.jalviria.views.NonSwipeableViewPager

internal class TabSelectionListener(private val view: View) : TabLayout.OnTabSelectedListener {
   override fun onTabSelected(tab: TabLayout.Tab?) {
      if (tab != null) {
         val viewPager: NonSwipeableViewPager = view.findViewById(ViewIds2.viewPager)
         viewPager.setCurrentItem(tab.position, true)
      }
   }

   override fun onTabUnselected(tab: TabLayout.Tab?) {
   }

   override fun onTabReselected(tab: TabLayout.Tab?) {
   }
}
