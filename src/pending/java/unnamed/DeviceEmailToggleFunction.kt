package unnamed

internal class DeviceEmailToggleFunction(private val device: DeviceToggleContext) : (Boolean)->Unit{
	/**
	 * Updates only the adapter item that matches this device's email; nothing happens if the
	 * adapter is null.
	 */
	override fun invoke(isChecked:Boolean){
		//update the list item with this email address
		device.fragment.searchAllAdapter?.updateStateByEmail(device.device.email, isChecked)
	}
}
