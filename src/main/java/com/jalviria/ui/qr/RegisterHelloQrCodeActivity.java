package com.jalviria.ui.qr;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.HelloUpdatedEvent;

/**
 * The registration QR flow for a new HELLO: it closes with a success dialog when a HELLO is added
 * to the account for the first time.
 */
public class RegisterHelloQrCodeActivity extends QrCodeActivity {

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(HelloUpdatedEvent event) {
    if (event.wasAddedForTheFirstTime()) {
      showSuccessDialog(this);
    }
  }
}
