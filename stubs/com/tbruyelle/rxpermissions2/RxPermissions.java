// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions (not served): no permission
// dialog is shown, since this host has no one to answer it. request(...) emits, once each time it is
// subscribed to, whether every asked permission is granted to the app now (as the system, or a test,
// has set them); one that is not granted counts as refused.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
