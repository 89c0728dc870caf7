/*
 * Rx consumer that sends its stored packet through the discovery socket on each call, prints any
 * IOException, then logs the queued message.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.net.DatagramPacket

class PacketSender<T>(val packet: DatagramPacket,
                  val discovery: NsdDiscovery,
                  val message: QueueEvent) : Consumer<DatagramPacket> {
  override fun accept(datagramPacket: DatagramPacket) {
    try {
      discovery.socket.send(packet);
    } catch (e: IOException) {
      e.printStackTrace()
    }

    // Until connected, each send probes the host for up to 1000 ms; on a reply it posts events,
    // stops discovery, sets isConnected and starts a non-running check thread.
    if (!discovery.isConnected) {
      val address = discovery.hostAddress
      val isReachable = address!!.isReachable(1000)

      if (isReachable) {
        EventBus.getDefault().post(ConnectionEvent(NsdDiscovery.connectionStatus));
        EventBus.getDefault().post(EmptyPlaceholderTwo());

        discovery.nsdManager!!.stopServiceDiscovery(discovery.listener)
        discovery.isConnected = true
        if (discovery.checkThread != null && !discovery.checkThread!!.isAlive()) {
          discovery.checkThread!!.start()
        }
      }
    }

    Logger2.debug("CONNECTION_STATUS", "send: "+message.getMessage());
  }
}
