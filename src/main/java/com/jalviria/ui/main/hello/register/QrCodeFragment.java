/*
 * newInstance stores the JSON string in the arguments under "qrcode_model". onCreateView encodes
 * that string with BarcodeEncoder into a QR bitmap. If encoding throws WriterException, the stack
 * trace is printed and the image view is left without a bitmap.
 */
package com.jalviria.ui.main.hello.register;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.jalviria.R;

import unnamed.BaseFragment;

/**
 * First page of the QR flow: the code that the HELLO's camera reads, holding the JSON model the
 * screen was started with.
 */
public class QrCodeFragment extends BaseFragment {

  public static QrCodeFragment newInstance(String qrCodeModel) {
    // Create the fragment through this method, because requireArguments in onCreateView throws
    // when no arguments are set.
    QrCodeFragment fragment = new QrCodeFragment();
    Bundle args = new Bundle();
    args.putString("qrcode_model", qrCodeModel);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_qr_code, container, false);
    ImageView qrCodeImageView = view.findViewById(R.id.qrCodeImageView);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    try {
      // The screen width is used for both sides, so a 1080-pixel-wide screen gets a 1080 by 1080
      // code whatever its height.
      qrCodeImageView.setImageBitmap(new BarcodeEncoder().encodeBitmap(requireArguments().getString("qrcode_model"),
          BarcodeFormat.QR_CODE, displayMetrics.widthPixels, displayMetrics.widthPixels));
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return view;
  }
}
