package unnamed

internal class HelloDeviceList {
    /**
     * Filled from "helloDeviceIds"; reading it before it is set throws.
     */
    @Qwa("helloDeviceIds")
    lateinit var helloDevices: List<Int>
}
