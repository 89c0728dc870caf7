/*
 * Shows a two-page pager holding the QR code for a hello and its instructions, built from the JSON
 * model in the launching intent. On creation it derives an access token from the model's
 * timestamp, id and name and sets it on ChatApplication. It then joins the register-hello channel
 * and saves the hello info. The screen listens on the default EventBus from onCreate to onDestroy,
 * and an EmptyConfig event closes it.
 */
package com.jalviria.ui.qr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.jalviria.ui.main.hello.register.QrCodeFragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.EmptyConfig;
import unnamed.EventSection;
import unnamed.HelloModel;
import unnamed.HelloWifiPayload;
import unnamed.InstructionFragment;
import unnamed.QrPageChangeListener;
import unnamed.SessionPreferences;
import unnamed.SignalingEvent;

public class QrCodeActivity extends BaseActivity {

  public HelloWifiPayload qrCodeInfo;
  public String qrCodeModel;

  public Toolbar toolbar;

  public ViewPager viewPager;

  public ImageView indicator1;

  public ImageView indicator2;

  public TextView swipeInstruction;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qrcode);
    ButterKnife.bind(this);
    // Subscriber methods declared in subclasses are found through this same registration, and
    // events arrive even while the screen is stopped.
    EventBus.getDefault().register(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    qrCodeModel =  getIntent().getStringExtra("qrcode_model");
    // Requires the extra to hold HelloWifiPayload JSON, because Gson returns null for a null
    // string and generateQrCode reads qrCodeInfo's fields without a check.
    qrCodeInfo = new Gson().fromJson(qrCodeModel, HelloWifiPayload.class);
    generateQrCode();

    toolbar.setTitle("Scan QR Code");
    setupViewPager(viewPager);
  }

  public final void generateQrCode() {
    HelloModel model = new HelloModel();
    model.setTimestamp(qrCodeInfo.unixTimestampInMillis);
    model.setHelloName(qrCodeInfo.name);

    // For example, timestamp 123, id 7 and name "Hall" give "123-7-Hall", whose SHA-256 hex
    // becomes the access token.
    String concated = qrCodeInfo.unixTimestampInMillis + "-" + qrCodeInfo.id
          + "-" + qrCodeInfo.name;
    String ciphered = sha256Hex(concated);

    ChatApplication.getInstance().setAccessToken(ciphered);
    ChatApplication.getInstance().joinChannel(EventSection.RegisterHello, SignalingEvent.GenerateQRCode);
    SessionPreferences.setAdminConsoleHelloInfo(model);
  }

  public final void setupViewPager(ViewPager viewPager) {
    QrPagerAdapter adapter = new QrPagerAdapter(getSupportFragmentManager());
    // The QR page receives the raw JSON, not the parsed payload.
    adapter.addFragment(QrCodeFragment.newInstance(qrCodeModel), "Scan Qr Code");
    adapter.addFragment(new InstructionFragment(), "Instruction");
    viewPager.setAdapter(adapter);
    viewPager.setOffscreenPageLimit(0);
    viewPager.addOnPageChangeListener(new QrPageChangeListener(this));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after super, which finishes the activity; the Up button reaches here too through
    // onOptionsItemSelected.
    ChatApplication.getInstance().setPushToken(null);
  }

  private class QrPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public QrPagerAdapter(FragmentManager manager) {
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

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Uses the default thread mode, so delivery happens on the posting thread; any EmptyConfig
   * posted on the default bus closes this screen.
   */
  @Subscribe
  public void onCloseCamera(EmptyConfig config) {
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public void showSuccessDialog(Context context) {
    try {
      // If the activity's window is no longer valid, show throws BadTokenException, and the catch
      // then finishes at once.
      final Dialog adminInvite = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
      adminInvite.requestWindowFeature(Window.FEATURE_NO_TITLE);
      adminInvite.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);
      adminInvite.setContentView(R.layout.dialog_device_successfully_setup);
      adminInvite.show();

      // After 800 ms the dialog is dismissed only if the activity still exists and the dialog is
      // showing; the activity finishes either way.
      new Handler().postDelayed(() -> {
        if (!isDestroyed() && adminInvite.isShowing()) {
          adminInvite.dismiss();
        }
        finish();
      }, 800);
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
      finish();
    }
  }

  // Lower-case hex SHA-256 of the UTF-8 text; empty if the algorithm is unavailable.
  public String sha256Hex(String toHash) {
    String hash = "";
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte [] hashBytes = digest.digest(toHash.getBytes(StandardCharsets.UTF_8));
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<hashBytes.length; i++) {
        // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading zero.
        // Byte 0x0a gives "10a" and then "0a", and byte -1 gives "1ff" and then "ff"; 32 bytes
        // yield 64 characters.
        sb.append(Integer.toString((hashBytes[i] & 0xff) + 0x100, 16).substring(1));
      }
      hash = sb.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return hash;
  }

}
