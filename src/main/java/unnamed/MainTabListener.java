/*
 * Keeps a ViewPager in step with a TabLayout through the superclass, and restyles MainActivity's
 * shared search bar for whichever tab becomes selected. Selecting a tab tints its custom view's
 * text and icon with the primary colour, and unselecting tints them back to lighter_grey. Each
 * tab's custom view must therefore be a ConstraintLayout with tabText and tabIcon children.
 * onTabSelected uses the selected position to pick the hint, enabled state, leading icon and
 * analytics event, then refreshes the bar. Reselecting one of the first three tabs asks that tab's
 * fragment to react.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalviria.R;
import com.jalviria.ui.main.MainActivity;

public class MainTabListener extends TabLayout.ViewPagerOnTabSelectedListener{

    /**
     * Serves as the Context for colour and drawable lookups, and as the owner of tabLayout,
     * etSearch, analytics and the fragments this listener drives.
     */
    public final MainActivity activity;

    public MainTabListener(MainActivity activity, ViewPager viewPager){
        // On selection the superclass moves the ViewPager to the tab's position, which keeps pages
        // and tabs in sync.
        super(viewPager);
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);

        // Despite its name, this is the highlight colour. onTabUnselected restores the tab to lighter_grey.
        int defaultTextColor = ContextCompat.getColor(activity, R.color.primary);
        // A tab with no custom view returns null here, and the findViewById call below then throws
        // NullPointerException.
        ConstraintLayout view = (ConstraintLayout) tab.getCustomView();
        TextView textView = (TextView) view.findViewById(R.id.tabText);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabIcon);
        textView.setTextColor(defaultTextColor);
        imageView.setColorFilter(defaultTextColor);
        // Switches on the TabLayout's selected position rather than on tab.getPosition(). A
        // position outside 0 to 4 changes only the tint above.
        switch (activity.tabLayout.getSelectedTabPosition()){
            case 0:
                activity.analytics.logEvent("recenttab_open");
                activity.etSearch.setHint("Search for people or groups");
                activity.etSearch.setEnabled(true);
                // This listener only ever sets recentTabSelected to true. No other case changes
                // it.
                activity.recentTabSelected = true;
                activity.updateSearchBar();
                MainActivity.getSearchFragment(activity).resetSearch();
                // Context.getDrawable(int) needs API 21, so below Lollipop the field keeps
                // whatever leading icon it already had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.etSearch.setCompoundDrawablesWithIntrinsicBounds(activity.getDrawable(R.drawable.ic_search_grey_24dp), null, null, null);
                }
                break;
            case 1:
                activity.analytics.logEvent("groupstab_open");
                activity.etSearch.setHint("Search for groups");
                activity.etSearch.setEnabled(true);
                activity.updateSearchBar();
                MainActivity.getSearchFragment(activity).resetSearch();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.etSearch.setCompoundDrawablesWithIntrinsicBounds(activity.getDrawable(R.drawable.ic_search_grey_24dp), null, null, null);
                }
                break;
            case 2:
                activity.analytics.logEvent("contactstab_open");
                activity.etSearch.setHint("Search for people");
                activity.etSearch.setEnabled(true);
                activity.updateSearchBar();
                MainActivity.getSearchFragment(activity).resetSearch();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.etSearch.setCompoundDrawablesWithIntrinsicBounds(activity.getDrawable(R.drawable.ic_search_grey_24dp), null, null, null);
                }
                break;
            // This case differs from the others because it does not reset the search fragment.
            // Cases 3 and 4 both disable the field, so it takes no typing, and clear its icon.
            case 3:
                activity.analytics.logEvent("hellotab_open");
                activity.etSearch.setHint("HELLO devices");
                activity.etSearch.setEnabled(false);
                activity.updateSearchBar();
                // Passing null for all four sides removes the search icon. This overload needs no
                // API guard, unlike getDrawable above.
                activity.etSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 4:
                activity.analytics.logEvent("metab_open");
                activity.etSearch.setHint("Profile Settings");
                activity.etSearch.setEnabled(false);
                activity.updateSearchBar();
                MainActivity.getSearchFragment(activity).resetSearch();
                activity.etSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        // Undoes the highlight that onTabSelected applies, using the same two child views.
        int defaultTextColor = ContextCompat.getColor(activity, R.color.lighter_grey);
        ConstraintLayout view = (ConstraintLayout) tab.getCustomView();
        TextView textView = (TextView) view.findViewById(R.id.tabText);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabIcon);
        textView.setTextColor(defaultTextColor);
        imageView.setColorFilter(defaultTextColor);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        super.onTabReselected(tab);
        // Switches on the tab's own position. Only positions 0 to 2 have a reselect action, so
        // reselecting tab 3 or 4 does nothing beyond the superclass.
        switch (tab.getPosition()) {
            case 0:
                MainActivity.getRecentFragment(activity).onRecentReselected();
                break;
            case 1:
                MainActivity.getGroupsFragment(activity).onGroupsReselected();
                break;
            case 2:
                MainActivity.getContactsFragment(activity).onContactsReselected();
                break;
        }
    }
}
