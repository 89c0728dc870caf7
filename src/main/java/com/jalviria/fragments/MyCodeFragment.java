/*
 * Shows the user's profile QR code and keeps it current. buildProfileContent turns the user id and
 * a value from OtpGenerator into JSON, generateQrBitmap encodes that JSON with ZXing into a bitmap
 * that is shown and saved to a file, and scheduleRefresh starts an RxJava timer that rebuilds the
 * code after OtpGenerator.secondsUntilRefresh seconds. Each refresh schedules the next one, so the
 * cycle runs while the fragment is started; onStop clears the timers and onStart regenerates the
 * code at once. onCreateView shows a previously saved file when one exists, so an image appears
 * before the first regeneration.
 */
package com.jalviria.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ConnectQrCodeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.Logger2;
import unnamed.OtpCredentials;
import unnamed.OtpGenerator;

public class MyCodeFragment extends BaseFragment {
    public ImageView qrCodeImageView;
    public String qrCodeFileName = "";
    /**
     * Worked out when the fragment object is created, so ChatApplication must already be
     * initialised by then.
     */
    public String qrCodeDir = ChatApplication.getInstance().getFilesDir().getPath() + "/" + Environment.DIRECTORY_DCIM + "/BrightlaneMessenger/";
    public ConnectQrCodeActivity activity;
    public JalviRiaApplication application;
    public Bitmap qrCodeBitmap;
    /**
     * Holds the pending refresh timers; it is created in onCreate and cleared in onStop.
     */
    public CompositeDisposable disposables;
    /**
     * Screen width in pixels, set in onCreateView and used to scale the generated bitmap.
     */
    public int qrCodeSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (JalviRiaApplication) requireActivity().getApplication();

        disposables = new CompositeDisposable();
    }

    /**
     * Saves a bitmap to a file so that it can be reused later.
     *
     * @param bitmap The bitmap to be saved.
     */
    public final void saveBitmap(Bitmap bitmap) {

        File file = getQrCodeFile();

        if (file == null)
            return;
        // FileNotFoundException is a subclass of IOException, so it must be caught first to get
        // its own message.
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

        } catch (FileNotFoundException ex) {
            Logger2.log("MyCodeFragment", "File not found: " + ex.getMessage());
        } catch (IOException ex) {
            Logger2.log("MyCodeFragment", "Error accessing file: " + ex.getMessage());
        }
    }

    /**
     * Builds the same name that onCreateView computes from the user guid, so saving and loading
     * use one file.
     */
    public final File getQrCodeFile() {

        File imgDir = new File(qrCodeDir);
        String imgName = "QrCode_" + application.getUserGuid2() + ".jpg";
        return new File(imgDir.getPath() + File.separator + imgName);
    }

    /**
     * Recomputed on every call, so each refresh encodes a newly generated value for the same user
     * id.
     */
    public final String buildProfileContent() {
        int userId = application.getUserInfo()
                .getProfile()
                .getUserId();

        Gson jsonParser = new Gson();
        return jsonParser.toJson(new OtpCredentials(userId, OtpGenerator.generate(userId)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_qr_code, container, false);

        ButterKnife.bind(this, v);

        // The host must be ConnectQrCodeActivity, or this cast throws.
        activity = (ConnectQrCodeActivity) requireActivity();
        activity.setToolbarTitle("Profile Code");

        Logger2.log("WebRtc_calls", application.getFilesDir().getAbsolutePath());

        if (!application.getUserGuid2().isEmpty())
            qrCodeFileName = "QrCode_" + application.getUserGuid2() + ".jpg";

        String qrCodeContent = buildProfileContent();

        File file = new File(qrCodeDir + qrCodeFileName);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // qrCodeSize has to be set before any generation, because generateQrBitmap divides it by
        // the matrix width.
        qrCodeSize = displayMetrics.widthPixels;

        // With no saved file, a bitmap kept from an earlier view creation is reused, and otherwise
        // a new one is generated; when a saved file exists, it is decoded and shown instead.
        if (!file.exists()) {

            if (qrCodeBitmap == null)
                generateQrBitmap(qrCodeContent);
            else
                qrCodeImageView.setImageBitmap(qrCodeBitmap);

        } else {

            Bitmap bitmap = BitmapFactory.decodeFile(qrCodeDir + qrCodeFileName);
            qrCodeImageView.setImageBitmap(bitmap);

        }

        scheduleRefresh(OtpGenerator.secondsUntilRefresh());

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including after onStop has cleared the timers, and refreshQrCode
        // schedules the next refresh itself.
        refreshQrCode();
    }

    @Override
    public void onStop() {
        super.onStop();

        // clear() disposes the pending timers but leaves the container usable for the next
        // onStart.
        disposables.clear();
    }

    public final void scheduleRefresh(int seconds) {

        // The timer emits once after the delay; observeOn delivers that emission on the main
        // thread, so refreshQrCode may update the views, while errors are only printed.
        Disposable disposable = Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        l -> {
                            Logger2.log("MyCodeFragment", "Timer has finished.Regenerate QR code and invalidate the view");
                            // Once the timer has run, regenerate the QR Code and invalidate the ImageView
                            // so that it gets redrawn.
                            refreshQrCode();
                        },
                        e -> e.printStackTrace()
                );

        // Adding the timer to disposables lets onStop cancel it.
        disposables.add(disposable);
    }

    @SuppressLint("CheckResult")
    public final void generateQrBitmap(String qrCodeContent) {

        Observable.just(qrCodeContent)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    try {
                        BitMatrix result = encodeQrMatrix(s);

                        int width = result.getWidth();
                        int height = result.getHeight();

                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                        // Copies each module to one pixel, black when set and white when not, so
                        // the bitmap starts at the size of the matrix.
                        for (int i = 0; i < width; i++)
                            for (int j = 0; j < height; j++)
                                bitmap.setPixel(i, j, result.get(i, j) ? Color.BLACK : Color.WHITE);


                        // Integer division plus one always makes the scaled bitmap wider than
                        // qrCodeSize; for example, a 25-module matrix on a 1080-pixel screen gives
                        // 1080 / 25 + 1 = 44, so the result is 1100 by 1100 pixels.
                        int ratio = qrCodeSize / width + 1;

                        // With filter set to false the scaling uses nearest-neighbour sampling,
                        // which keeps the module edges sharp.
                        return Bitmap.createScaledBitmap(bitmap, ratio * bitmap.getWidth(), ratio * bitmap.getHeight(), false);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        return null;
                    }
                }).subscribe(
                        qrCodeBitmap -> {
                            // The subscriber keeps the bitmap for reuse in onCreateView, shows it,
                            // and writes it to the file that onCreateView checks.
                            this.qrCodeBitmap = qrCodeBitmap;
                            qrCodeImageView.setImageBitmap(qrCodeBitmap);
                            saveBitmap(qrCodeBitmap);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    /**
     * Encodes at error-correction level L with a UTF-8 character-set hint, then copies the ZXing
     * ByteMatrix, whose set cells hold 1, into a BitMatrix of the same size with one cell per
     * module.
     */
    public static BitMatrix encodeQrMatrix(String contents) throws WriterException {

        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Margin around the code
        hints.put(EncodeHintType.MARGIN, 10);
        // Encoder.encode throws WriterException for content it cannot encode, and the null check
        // turns a missing matrix into IllegalStateException.
        ByteMatrix result = Encoder.encode(contents, ErrorCorrectionLevel.L, hints).getMatrix();
        if (result == null) {
            throw new IllegalStateException();
        }
        int width = result.getWidth();
        int height = result.getHeight();
        BitMatrix qrCodeMatrix = new BitMatrix(width, height);
        // outputX and outputY follow the same position as x and y, and outputX is reset at the
        // start of each row.
        int outputX = 0;
        int outputY = 0;

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {
                // Read the pixel and if it is set, set the
                // corresponding pixel in the output matrix
                if (result.get(x, y) == 1) {
                    qrCodeMatrix.setRegion(outputX, outputY, 1, 1);
                }
                outputX++;
            }

            outputX = 0;
            outputY++;
        }
        return qrCodeMatrix;
    }

    /**
     * Builds fresh content, starts its encoding and schedules the next refresh, which keeps the
     * refresh loop going.
     */
    public final void refreshQrCode() {
        String qrCodeContent = buildProfileContent();

        generateQrBitmap(qrCodeContent);

        scheduleRefresh(OtpGenerator.secondsUntilRefresh());
    }
}
