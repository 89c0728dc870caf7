/*
 * Reuses the QR-code screen for editing an existing hello: when the bus reports an update for the
 * hello id from the intent, it shows the success dialog, which then closes the screen.
 */
package com.jalviria.ui.qr;

import android.os.Bundle;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.HelloUpdatedEvent;
import org.greenrobot.eventbus.Subscribe;

public class EditHelloQrCodeActivity extends QrCodeActivity {

  public int helloId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    helloId = getIntent().getIntExtra("arg_hello_id", -1);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(HelloUpdatedEvent event) {
    if (event.getModel().getId() == helloId) {
      showSuccessDialog(this);
    }
  }
}
