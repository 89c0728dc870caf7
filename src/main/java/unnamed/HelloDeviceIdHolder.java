/*
 * Wraps one GetConferenceRequest in a public, reassignable field that can also be read through a
 * getter.
 */
package unnamed;

public class HelloDeviceIdHolder {
    public GetConferenceRequest helloDeviceIdModel;

    public HelloDeviceIdHolder(GetConferenceRequest helloDeviceIdModel) {
        this.helloDeviceIdModel = helloDeviceIdModel;
    }

    public GetConferenceRequest getHelloDeviceIdModel() {
        return helloDeviceIdModel;
    }
}
