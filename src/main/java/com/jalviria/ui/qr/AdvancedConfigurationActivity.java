/*
 * Runs a three-page setup guide in a ViewPager, where the menu's Next moves forward and Back moves
 * one page back. The last Next hands the QR-code model from the intent to
 * RegisterHelloQrCodeActivity. currentStep drives both directions: this class only reads it and
 * starts it at FIRST_STEP, while the page change listener receives the activity. A tappable
 * instruction line opens live chat.
 */
package com.jalviria.ui.qr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.jalviria.ui.main.hello.register.AdvancedConfigurationThirdStepFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvancedPageChangeListener;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.DensityUtils;
import unnamed.FirstStepFragment;
import unnamed.HtmlUtils;
import unnamed.LiveChat;
import unnamed.SecondStepFragment;

public class AdvancedConfigurationActivity extends BaseActivity {

  public String qrCodeModel;

  public enum Step {
    FIRST_STEP,
    SECOND_STEP,
    THIRD_STEP
  }

  public Toolbar toolbar;

  public ViewPager viewPager;

  public ImageView indicator1;

  public ImageView indicator2;

  public ImageView indicator3;

  public TextView moreInstruction;

  /**
   * Back and Next choose their target page from this value, so it must track the page the pager
   * shows.
   */
  public Step currentStep = Step.FIRST_STEP;

  public final void updateInstructionText() {
    // The text carries a line break and a font tag around the chat phrase, and it passes through
    // HtmlUtils.unescapeHtmlEntities before being set.
    StringBuilder instructionText = new StringBuilder();
    instructionText.append("If you're experiencing any issues with the setup, \n");
    instructionText.append("contact us on our ");
    instructionText.append("<font color=#0095da>" + "live suport chat " + "</font>");
    moreInstruction.setText(HtmlUtils.unescapeHtmlEntities(instructionText.toString()));
  }

  public void onMoreInstructionClicked() {
    LiveChat.open(this);
  }

  /**
   * Finishes this activity, so Back from the QR screen does not return to the guide.
   */
  public final void openRegisterHelloQr(String qrcodeModel) {
    Intent intent = new Intent(this, RegisterHelloQrCodeActivity.class);
    intent.putExtra("qrcode_model", qrcodeModel);
    startActivity(intent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_advanced_configurations);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // The first indicator starts large (24 dp) and tinted as the current step; the other two are
    // 15 dp and grey.
    setIndicatorSize(indicator1, 24, 24);
    indicator1.setColorFilter(getResources().getColor(R.color.tvnointernet2));
    setIndicatorSize(indicator2, 15, 15);
    indicator2.setColorFilter(Color.GRAY);
    setIndicatorSize(indicator3, 15, 15);
    indicator3.setColorFilter(Color.GRAY);

    toolbar.setTitle("Advanced Configurations");
    updateInstructionText();
    // Read under "qrCodeModel" but forwarded under "qrcode_model"; it is null when the extra is
    // absent, and then the final Next does nothing.
    qrCodeModel = getIntent().getStringExtra("qrCodeModel");
    setupViewPager(viewPager);
  }

  /**
   * Replaces the view's layout params with new LinearLayout ones, so margins or weight from the
   * layout are not kept; sizes are truncated to whole pixels.
   */
  public void setIndicatorSize(ImageView indicator, int widthInDp, int heightInDp) {
    int width = (int) DensityUtils.dpToPx(widthInDp, this);
    int height = (int) DensityUtils.dpToPx(heightInDp, this);

    indicator.setLayoutParams(new LinearLayout.LayoutParams
        (width, height));
  }

  public final void setupViewPager(ViewPager viewPager) {
    StepPagerAdapter adapter = new StepPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(new FirstStepFragment(), "Advanced Configurations");
    adapter.addFragment(new SecondStepFragment(), "Advanced Configurations");
    adapter.addFragment(new AdvancedConfigurationThirdStepFragment(), "Advanced Configurations");
    viewPager.setAdapter(adapter);
    // ViewPager raises limits below 1 to its default of 1, so neighbouring step pages are still
    // created.
    viewPager.setOffscreenPageLimit(0);
    viewPager.addOnPageChangeListener(new AdvancedPageChangeListener(this));
  }

  @Override
  public void onBackPressed() {
    if (currentStep == Step.THIRD_STEP) {
      viewPager.setCurrentItem(1);
    } else if (currentStep == Step.SECOND_STEP) {
      viewPager.setCurrentItem(0);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_next, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackPressed();
    } else if (item.getItemId() == R.id.action_next) {
      if (currentStep == Step.FIRST_STEP) {
        viewPager.setCurrentItem(1);
      } else if (currentStep == Step.SECOND_STEP) {
        viewPager.setCurrentItem(2);
      } else if (currentStep == Step.THIRD_STEP) {
        // On the last step Next opens the QR screen only when a non-empty model was supplied;
        // otherwise the tap does nothing.
        if (!TextUtils.isEmpty(qrCodeModel)) {
          if (qrCodeModel != null) {
            openRegisterHelloQr(qrCodeModel);
          }
        }
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private class StepPagerAdapter extends FragmentPagerAdapter {
    /**
     * addFragment fills both lists together, so index i in one matches index i in the other.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public StepPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public BaseFragment getItem(int position) {
      return fragments.get(position);
    }

    public void addFragment(BaseFragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }
}
