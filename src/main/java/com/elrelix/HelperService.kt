/*
 * Keeps the app in the foreground with a notification while a call exists. The companion starts
 * this service only when CallModelInteractor reports a call, and tags the intent with a
 * "Foregrounded_Type" extra. onStartCommand reads that extra and posts the incoming or ongoing
 * notification through startForeground, or stops the service for any other or missing value. Both
 * notifications use ID 42 and one channel, so moving from the incoming to the ongoing screen
 * replaces the notification in place. stopCallService ends the service, and onDestroy then removes
 * the notification.
 */
package com.elrelix

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.elrelix.calls_implementation.activities.IncomingCallActivity
import com.elrelix.calls_implementation.activities.OutgoingCallActivity
import java.util.Locale
import unnamed.CallModelInteractor
import unnamed.CallType
import unnamed.ChatApplication
import unnamed.DrawableIds
import unnamed.Logger2
import unnamed.Participant2

class HelperService : Service() {

    companion object launcher {

        private var callServiceActive: Boolean = false

        /**
         * Does nothing outside a call. Inside one, intent must be non-null, because intent!!
         * throws NullPointerException on null.
         */
        fun startForegroundIfInCall(context: Context, intent: Intent?) {
            val areWeInCall = CallModelInteractor.getInstance().areWeInCall()
            if (!areWeInCall) {
                return
            }
            callServiceActive = true
            ContextCompat.startForegroundService(context, intent!!)
        }

        /**
         * Has the same body as startForegroundIfInCall; start() goes through this one with an
         * ongoing-call intent.
         */
        fun startServiceIfInCall(context: Context, intent: Intent?) {
            val areWeInCall = CallModelInteractor.getInstance().areWeInCall()
            if (!areWeInCall) {
                return
            }
            callServiceActive = true
            ContextCompat.startForegroundService(context, intent!!)
        }

        /**
         * Any type other than "Incoming_Call" yields an "Ongoing_Call" intent, so intents built
         * here never reach the stop branch of onStartCommand.
         */
        fun createForegroundIntent(context: Context, foregroundedType: String): Intent {
            return if (foregroundedType == "Incoming_Call") {
                Intent(context, HelperService::class.java).putExtra("Foregrounded_Type", "Incoming_Call")
            } else {
                Intent(context, HelperService::class.java).putExtra("Foregrounded_Type", "Ongoing_Call")
            }
        }

        // The call screens start the ongoing-call service when a call is accepted and stop it when
        // it ends.
        fun start(context: Context) {
            startServiceIfInCall(context, createForegroundIntent(context, "Ongoing_Call"))
        }

        fun stop(context: Context) {
            stopCallService(context)
        }

        /**
         * stopService finds the running instance by its component alone, so the extra-free intent
         * from createServiceIntent is enough. The system then calls onDestroy.
         */
        fun stopCallService(context: Context) {
            callServiceActive = false
            context.stopService(createServiceIntent(context))
        }

        fun createServiceIntent(context: Context?): Intent {
            return Intent(context, HelperService::class.java)
        }
    }

    /**
     * No binding is offered, so the service only runs by being started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        Logger2.log("HelperService", "HelperService created")
        super.onCreate()

    }

    override fun onDestroy() {
        Logger2.log("HelperService", "HelperService destroyed")
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A sticky restart passes in a null intent, which skips every branch below. The
            // service then keeps running and posts no notification.
            val extras = intent.getStringExtra("Foregrounded_Type")
            if (extras != null) {
                when (extras) {
                    "Incoming_Call" -> {
                        showIncomingCallNotification()
                    }
                    "Ongoing_Call" -> {
                        showOngoingCallNotification()
                    }
                    else -> {
                        stopForeground(true)
                        stopSelf()
                    }
                }
            } else {
                stopForeground(true)
                stopSelf()
            }
        }
        Logger2.log("HelperService", "onstartcommandcalled")
        // START_STICKY asks the system to recreate the service after killing it, which leads to
        // the null-intent case above.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger2.log("HelperService", "taskremoved")
        super.onTaskRemoved(rootIntent)
    }

    fun showIncomingCallNotification() {
        val thisCall = CallModelInteractor.getInstance().callModel
        // The name is wrapped in quotes. For a one-to-one call whose first participant is named X,
        // the text reads Incoming call from: "X".
        val title = "Incoming call from: \"" +
                (if (thisCall != null) {
                    if (thisCall.isMultiparty) {
                        // a conference name
                        thisCall.conferenceName
                    } else {
                        // a contact name
                        if (thisCall.participants.size > 0) {
                            // The first participant is cast to Participant2, so any other element
                            // type throws ClassCastException.
                            val participant2 = thisCall.participants[0] as Participant2
                            participant2.name
                        } else ""
                    }
                } else "") +
                        "\"."

        val notificationIntent = Intent(ChatApplication.getInstance(), IncomingCallActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.addFlags(0x00800000)

        // Both notifications use request code 124, but their target activities differ, so the
        // system keeps two separate PendingIntents.
        val pendingIntent = PendingIntent.getActivity(ChatApplication.getInstance(), 124, notificationIntent, 0)

        val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8 and later a notification needs a channel. Creating it again
                    // with the same ID and name leaves its importance as first set.
                    val channel = NotificationChannel("OngoingCallChannelId", "Ongoing Call", NotificationManager.IMPORTANCE_LOW)
                    val notificationManager = ChatApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                    "OngoingCallChannelId"
                } else {
                    ""
                }

        val notification: Notification =
                NotificationCompat.Builder(ChatApplication.getInstance(), channelId)
                        .setContentTitle("HELLO Messenger")
                        .setContentText(title)
                        .setSmallIcon(DrawableIds.ic_notification_logo)
                        .setContentIntent(pendingIntent)
                        .build()
        // ID 42 is shared with showOngoingCallNotification, so whichever runs last replaces the
        // other's notification.
        startForeground(42, notification)
    }

    fun showOngoingCallNotification() {
        // The title is chosen as in showIncomingCallNotification but without quotes; the quotes
        // are added below, in the text.
        val thisCall = CallModelInteractor.getInstance().callModel
        val title = if (thisCall != null) {
            if (thisCall.isMultiparty) {
                // a conference name
                thisCall.conferenceName
            } else {
                // a contact name
                if (thisCall.participants.size > 0) {
                    (thisCall.participants[0] as Participant2).name
                } else ""
            }
        } else ""
        val notificationIntent = Intent(ChatApplication.getInstance(), OutgoingCallActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.addFlags(0x00800000)

        val pendingIntent = PendingIntent.getActivity(ChatApplication.getInstance(), 124, notificationIntent, 0)

        val text: String =
                if (CallModelInteractor.getInstance().areWeInDirectCallWithMyHello() && thisCall!!.getCallType() === CallType.SecurityCam) {
                    String.format(Locale.US, "Surveillance mode (%s)", title)
                } else {
                    "Ongoing call with: " + "\"" + title + "\""
                }

        val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel("OngoingCallChannelId", "Ongoing Call", NotificationManager.IMPORTANCE_LOW)
                    val notificationManager = ChatApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                    "OngoingCallChannelId"
                } else {
                    ""
                }

        val notification =
                NotificationCompat.Builder(ChatApplication.getInstance(), channelId)
                        .setContentTitle("HELLO Messenger")
                        .setContentText(text)
                        .setSmallIcon(DrawableIds.ic_notification_logo)
                        .setContentIntent(pendingIntent)
                        .build()
        // Calling startForeground again while already in the foreground updates the notification
        // shown under ID 42.
        startForeground(42, notification)
    }
}
