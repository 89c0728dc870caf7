package unnamed;

import java.util.List;

/** Payload of "conference.helloDevice.getStates": the HELLO devices whose states are asked for. */
public class HelloStatesRequest {
    private List<Integer> helloDeviceIds;

    public HelloStatesRequest(List<Integer> helloDeviceIds) {
        this.helloDeviceIds = helloDeviceIds;
    }
}
