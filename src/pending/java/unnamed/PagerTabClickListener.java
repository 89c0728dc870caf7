package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Click listener that switches the ViewPager to a fixed page when clicked.
 */
public class PagerTabClickListener implements View.OnClickListener {

    public final EmojiPanelHelper owner;
    public final ViewPager viewPager;
    public final int pageIndex;

    public PagerTabClickListener(EmojiPanelHelper owner, ViewPager viewPager, int pageIndex) {
        this.owner = owner;
        this.viewPager = viewPager;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View view) {
        viewPager.setCurrentItem(pageIndex);
    }
}
