/*
 * Supplies the modes for a HelloModel2 as an already completed Single and announces a chosen mode
 * on the default EventBus. Each entry pairs a HelloMode's name and code with a drawable.
 */
package unnamed

import com.jalviria.R
import org.greenrobot.eventbus.EventBus
import io.reactivex.Single

import java.util.ArrayList

class HelloModesProvider : HelloModesSource {

    override fun loadHelloModes(helloModel: HelloModel2): Single<List<HelloModeModel>> {
        val helloModes = ArrayList<HelloModeModel>()
        // Version 2 gets four modes: communication, TV, gaming and meetings. Any other versionId
        // gets only communication and TV.
        if (helloModel.versionId == 2) {
            helloModes.add(HelloModeModel(HelloMode.MODE_COMMUNICATION.helloModeName, R.drawable.hello_launcher, false, HelloMode.MODE_COMMUNICATION.code))
            helloModes.add(HelloModeModel(HelloMode.MODE_TV.helloModeName, R.drawable.hello_tv_streaming, false, HelloMode.MODE_TV.code))
            helloModes.add(HelloModeModel(HelloMode.MODE_GAMING.helloModeName, R.drawable.hello_gaming, false, HelloMode.MODE_GAMING.code))
            helloModes.add(HelloModeModel(HelloMode.MODE_MEETINGS.helloModeName, R.drawable.hello_meetings, false, HelloMode.MODE_MEETINGS.code))
        } else {
            helloModes.add(HelloModeModel(HelloMode.MODE_COMMUNICATION.helloModeName, R.drawable.hello_launcher, false, HelloMode.MODE_COMMUNICATION.code))
            helloModes.add(HelloModeModel(HelloMode.MODE_TV.helloModeName, R.drawable.hello_tv_streaming, false, HelloMode.MODE_TV.code))
        }
        return Single.just(helloModes)
    }

    override fun selectHelloMode(helloModeModel: HelloModeModel, radioIndex: Int) {
        // Posting is the only effect here: subscribers to SwitchHelloMode on the default bus
        // receive radioIndex and the model's helloMode.
        val selectMode = SwitchHelloMode(radioIndex, helloModeModel.helloMode)
        EventBus.getDefault().post(selectMode)
    }
}
