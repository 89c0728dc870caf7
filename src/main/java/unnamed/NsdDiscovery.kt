package unnamed

import android.content.Context
import android.net.nsd.NsdManager
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * Network service discovery link to a HELLO on the same Wi-Fi network: finds the HELLO's service,
 * then sends each queued remote message to it as a datagram (the message's JSON).
 */
class NsdDiscovery private constructor() {

    var isConnected: Boolean = false

    /** Id of the HELLO reached over the network; -1 while none is. */
    var helloId: Int = -1

    var helloModel: HelloModel2? = null
    var nsdManager: NsdManager? = null
    var listener: NsdManager.DiscoveryListener? = null
    val resolveListener: NsdManager.ResolveListener = ServiceResolveListener2(this)
    var hostAddress: InetAddress? = null
    var port: Int = 0
    /** The discovery's time limit, disposed once the HELLO's service resolves. */
    var subscription: Disposable? = null
    var socket: DatagramSocket = DatagramSocket()
    var checkThread: Thread? = null

    fun setHelloModel(model: HelloModel2): NsdDiscovery {
        helloModel = model
        helloId = model.id
        return this
    }

    fun register(): NsdDiscovery {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return this
    }

    fun start(context: Context) {
        ContextTaskRunnable(this, context).run()
    }

    fun discoverWith(context: Context) {
        disposeDiscovery()
        nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        listener = ServiceDiscoveryListener(this)
        subscription = Observable.timer(10, TimeUnit.SECONDS)
            .subscribe(PeriodicCheckObserver(this), ErrorIgnoringConsumer3)
        nsdManager!!.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
    }

    /** Stops looking for the HELLO and drops the link. */
    fun disposeDiscovery() {
        subscription?.dispose()
        if (listener != null && !isConnected) {
            try {
                nsdManager?.stopServiceDiscovery(listener)
            } catch (e: IllegalArgumentException) {
                // discovery already stopped
            }
        }
        listener = null
        stopCheckThread()
        isConnected = false
        hostAddress = null
    }

    fun release() {
        disposeDiscovery()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        helloId = -1
        helloModel = null
    }

    /** While connected, checks every two seconds that the HELLO still answers; if not, reconnecting (3). */
    fun startCheckThread() {
        if (checkThread == null) {
            checkThread = Thread(Runnable {
                try {
                    while (!Thread.currentThread().isInterrupted) {
                        Thread.sleep(2000)
                        val address = hostAddress
                        if (address == null || !address.isReachable(1000)) {
                            isConnected = false
                            EventBus.getDefault().post(ConnectionEvent(3))
                            return@Runnable
                        }
                    }
                } catch (e: InterruptedException) {
                    // stopped
                }
            }).apply { isDaemon = true }
        }
        if (!checkThread!!.isAlive) {
            checkThread!!.start()
        }
    }

    fun stopCheckThread() {
        checkThread?.interrupt()
        checkThread = null
    }

    @Subscribe
    fun onEvent(event: QueueEvent) {
        val address = hostAddress ?: return
        val bytes = Gson().toJson(event.message).toByteArray()
        val packet = DatagramPacket(bytes, bytes.size, address, port)
        Observable.just(packet).subscribeOn(Schedulers.io())
            .subscribe(PacketSender<DatagramPacket>(packet, this, event), ErrorIgnoringConsumer3)
    }

    companion object {
        private val instance = NsdDiscovery()

        /** The DNS-SD service type a HELLO announces for the remote. */
        const val serviceType = "_helloremote._udp."

        /** The state posted when the HELLO answers: connected. */
        const val connectionStatus = 1

        @JvmStatic
        fun getInstance(): NsdDiscovery {
            return instance
        }

        /** Connected (1) or unable to connect (2). */
        @JvmStatic
        fun getConnectionState(): Int {
            return if (instance.isConnected) connectionStatus else 2
        }
    }
}
