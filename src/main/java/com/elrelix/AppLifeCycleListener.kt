/*
 * Reacts to start and stop of the observed lifecycle while a user is set in ChatApplication. On
 * stop it sets isDeviceRegistered to true and, unless a call is running, schedules a 20-minute
 * timer whose tick goes to CallServiceStopper. On start it cancels that timer, calls
 * CallManager.reRegisterDevice and sets isDeviceRegistered back to false. The CompositeDisposable
 * is the only state the two callbacks share.
 */
package com.elrelix

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import unnamed.CallManager
import unnamed.CallModelInteractor
import unnamed.CallServiceStopper
import unnamed.ChatApplication
import unnamed.LogErrorConsumer
import unnamed.Logger2

class AppLifeCycleListener() : DefaultLifecycleObserver {
    private val compositeDisposable = CompositeDisposable()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // clear() disposes a pending timer but, unlike dispose(), leaves the container open for
        // the next onStop to add to. It runs even when no user is set.
        compositeDisposable.clear()
        Logger2.log("WebRtc_calls", "compositeDisposable cleared")
        val userInfo = ChatApplication.getInstance().userInfo
        if (userInfo != null) {
            CallManager.reRegisterDevice()
            ChatApplication.getInstance().isDeviceRegistered = false
            Logger2.log("WebRtc_calls", "App is in background ${ChatApplication.getInstance().isDeviceRegistered}")
        }
    }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        val userInfo = ChatApplication.getInstance().userInfo
        if (userInfo != null) {
            ChatApplication.getInstance().isDeviceRegistered = true
            Logger2.log("WebRtc_calls", "App is in background ${ChatApplication.getInstance().isDeviceRegistered}")
            if (!CallModelInteractor.getInstance().areWeInCall()) {
                Logger2.log("WebRtc_calls", "5 Minute timer added in compositeDisposable")

                compositeDisposable.add(
                        Observable.timer(20, TimeUnit.MINUTES)
                                .subscribe(CallServiceStopper, LogErrorConsumer)
                )
            }
        }
    }
}
