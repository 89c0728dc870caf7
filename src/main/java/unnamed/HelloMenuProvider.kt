/*
 * Builds the feature menus for a hello device as ordered lists of FeatureItem, each carrying an
 * id, an icon, a display name and a flag that is true when the model's blockedFeatures contains
 * the canonical form of the matching HelloFeature2 entry. Each method picks a fixed item sequence
 * from two inputs, helloModel.versionId compared to 2 and isConnected(helloModel), then wraps the
 * finished list in a Single. The methods share no state; each call allocates its own list, so a
 * caller may modify the returned list without touching another call's result.
 */
package unnamed

import com.jalviria.R
import io.reactivex.Single as ObservableSingle

/**
 * Implements HelloMenuSource and holds no fields, so one instance can serve any number of models.
 */
class HelloMenuProvider : HelloMenuSource {

    /**
     * Returns at most one item: INVITE_PEOPLE when isConnected(helloModel) is true, with its flag
     * fixed at false rather than read from blockedFeatures; otherwise the Single emits an empty
     * list, not null.
     */
    override fun buildMinimalMenu(helloModel: HelloModel2): ObservableSingle<MutableList<FeatureItem>> {

        var featuresList: MutableList<FeatureItem> = ArrayList()

        if (isConnected(helloModel)) {
            featuresList.add(FeatureItem(HelloFeature.INVITE_PEOPLE.id, R.drawable.ic_invite_people, HelloFeature.INVITE_PEOPLE.featureName, false))
        }
        // Single.just wraps a value already computed, so the menu reflects helloModel at the
        // moment of this call, not at subscription.
        return ObservableSingle.just(featuresList)
    }

    /**
     * Chooses one of four fixed sequences: for versionId 2 the connected list has 8 items and the
     * disconnected one drops LINKED_HELLOS, leaving 7; for any other versionId SCREEN_CAST and
     * LINKED_HELLOS are both absent and the list starts at REMOTE.
     */
    override fun buildMenu(helloModel: HelloModel2): ObservableSingle<MutableList<FeatureItem>> {

        var featuresList: MutableList<FeatureItem> = ArrayList()

        // Any versionId other than 2, including 0 or negative values, takes the else branch.
        if(helloModel.versionId == 2){
            if (isConnected(helloModel)) {
                // SCREEN_CAST takes its blocked flag from StartCall; for example, blockedFeatures
                // holding only StartCall's canonical form marks this item blocked and leaves every
                // other item in this branch unblocked.
                featuresList.add(FeatureItem(HelloFeature.SCREEN_CAST.id, R.drawable.ic_screencast, HelloFeature.SCREEN_CAST.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                // LINKED_HELLOS appears only in this connected branch of buildMenu and is never
                // flagged as blocked.
                featuresList.add(FeatureItem(HelloFeature.LINKED_HELLOS.id, R.drawable.ic_linkedhello, HelloFeature.LINKED_HELLOS.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.REMOTE.id, R.drawable.ic_remote, HelloFeature.REMOTE.featureName, false))
                // ACTIVITY_LOG is the one item here tied to ActivityLogs; the support, help and
                // settings entries that follow are always unblocked.
                featuresList.add(FeatureItem(HelloFeature.ACTIVITY_LOG.id, R.drawable.ic_activity_log, HelloFeature.ACTIVITY_LOG.featureName, helloModel.blockedFeatures.contains(HelloFeature2.ActivityLogs.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.LIVE_SUPPORT_CHAT.id, R.drawable.ic_help, HelloFeature.LIVE_SUPPORT_CHAT.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.HELP_CENTER.id, R.drawable.ic_support, HelloFeature.HELP_CENTER.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.SETTINGS.id, R.drawable.ic_settings, HelloFeature.SETTINGS.featureName, false))
                // Invite people is blocked by the live broadcast flag in every branch.
                featuresList.add(FeatureItem(HelloFeature.INVITE_PEOPLE.id, R.drawable.ic_invite_people, HelloFeature.INVITE_PEOPLE.featureName, helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm())))
            } else {
                // Disconnected version-2 menu: the same order as the connected one minus
                // LINKED_HELLOS, with identical blocked-flag rules for the remaining items.
                featuresList.add(FeatureItem(HelloFeature.SCREEN_CAST.id, R.drawable.ic_screencast, HelloFeature.SCREEN_CAST.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.REMOTE.id, R.drawable.ic_remote, HelloFeature.REMOTE.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.ACTIVITY_LOG.id, R.drawable.ic_activity_log, HelloFeature.ACTIVITY_LOG.featureName, helloModel.blockedFeatures.contains(HelloFeature2.ActivityLogs.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.LIVE_SUPPORT_CHAT.id, R.drawable.ic_help, HelloFeature.LIVE_SUPPORT_CHAT.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.HELP_CENTER.id, R.drawable.ic_support, HelloFeature.HELP_CENTER.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.SETTINGS.id, R.drawable.ic_settings, HelloFeature.SETTINGS.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.INVITE_PEOPLE.id, R.drawable.ic_invite_people, HelloFeature.INVITE_PEOPLE.featureName, helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm())))
            }
        }else{
            // The connected non-version-2 list holds 6 items, from REMOTE through INVITE_PEOPLE.
            if (isConnected(helloModel)) {
                featuresList.add(FeatureItem(HelloFeature.REMOTE.id, R.drawable.ic_remote, HelloFeature.REMOTE.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.ACTIVITY_LOG.id, R.drawable.ic_activity_log, HelloFeature.ACTIVITY_LOG.featureName, helloModel.blockedFeatures.contains(HelloFeature2.ActivityLogs.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.LIVE_SUPPORT_CHAT.id, R.drawable.ic_help, HelloFeature.LIVE_SUPPORT_CHAT.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.HELP_CENTER.id, R.drawable.ic_support, HelloFeature.HELP_CENTER.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.SETTINGS.id, R.drawable.ic_settings, HelloFeature.SETTINGS.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.INVITE_PEOPLE.id, R.drawable.ic_invite_people, HelloFeature.INVITE_PEOPLE.featureName, helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm())))
            } else {
                // The disconnected non-version-2 menu begins with the same six items, in the same
                // order, as the connected branch.
                featuresList.add(FeatureItem(HelloFeature.REMOTE.id, R.drawable.ic_remote, HelloFeature.REMOTE.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.ACTIVITY_LOG.id, R.drawable.ic_activity_log, HelloFeature.ACTIVITY_LOG.featureName, helloModel.blockedFeatures.contains(HelloFeature2.ActivityLogs.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.LIVE_SUPPORT_CHAT.id, R.drawable.ic_help, HelloFeature.LIVE_SUPPORT_CHAT.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.HELP_CENTER.id, R.drawable.ic_support, HelloFeature.HELP_CENTER.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.SETTINGS.id, R.drawable.ic_settings, HelloFeature.SETTINGS.featureName, false))
                featuresList.add(FeatureItem(HelloFeature.INVITE_PEOPLE.id, R.drawable.ic_invite_people, HelloFeature.INVITE_PEOPLE.featureName, helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.INVITE_PEOPLE.id, R.drawable.ic_invite_people, HelloFeature.INVITE_PEOPLE.featureName, false))
            }
        }
        // Items reach the caller in the order of the add calls above; no sorting is applied.
        return ObservableSingle.just(featuresList)
    }

    /**
     * Feature-control menu: for versionId 2 the eight items are built without consulting
     * isConnected, while for other versions the first seven items are shared and the eighth
     * depends on connection, LINKED_HELLOS when connected and SCREEN_CAST when not.
     */
    override fun buildMenuAlternate(helloModel: HelloModel2): ObservableSingle<MutableList<FeatureItem>> {

        var featuresList: MutableList<FeatureItem> = ArrayList()

        // The version-2 branch ends with TILT_AND_ZOOM, which no other branch adds, and that item
        // is never flagged blocked.
        if(helloModel.versionId == 2){
            // This first item uses id and featureName, like the other items.
            featuresList.add(FeatureItem(HelloFeature.START_HELLO_CALL.id, R.drawable.ic_start_hello_call, HelloFeature.START_HELLO_CALL.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
            // START_HELLO_CALL, DIRECT_HELLO_VIDEO and DIRECT_HELLO_AUDIO all read the StartCall
            // flag, so one StartCall entry in blockedFeatures marks all three blocked at once.
            featuresList.add(FeatureItem(HelloFeature.DIRECT_HELLO_VIDEO.id, R.drawable.ic_direct_hello_video, HelloFeature.DIRECT_HELLO_VIDEO.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
            featuresList.add(FeatureItem(HelloFeature.DIRECT_HELLO_AUDIO.id, R.drawable.ic_direct_audio_call, HelloFeature.DIRECT_HELLO_AUDIO.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
            // CAMERA_FEED, MOTION_DETECT and AMAZON_ALEXA each map to their own HelloFeature2
            // entry: SecurityCam, MotionDetection and Alexa respectively.
            featuresList.add(FeatureItem(HelloFeature.CAMERA_FEED.id, R.drawable.ic_camera_feed, HelloFeature.CAMERA_FEED.featureName, helloModel.blockedFeatures.contains(HelloFeature2.SecurityCam.canonicalForm())))
            featuresList.add(FeatureItem(HelloFeature.MOTION_DETECT.id, R.drawable.ic_motion_detect, HelloFeature.MOTION_DETECT.featureName, helloModel.blockedFeatures.contains(HelloFeature2.MotionDetection.canonicalForm())))
            featuresList.add(FeatureItem(HelloFeature.AMAZON_ALEXA.id, R.drawable.ic_amazon_alexa, HelloFeature.AMAZON_ALEXA.featureName, helloModel.blockedFeatures.contains(HelloFeature2.Alexa.canonicalForm())))
            // ADMINS is never blocked, whatever blockedFeatures holds.
            featuresList.add(FeatureItem(HelloFeature.ADMINS.id, R.drawable.ic_admins, HelloFeature.ADMINS.featureName, false))
            featuresList.add(FeatureItem(HelloFeature.TILT_AND_ZOOM.id, R.drawable.ic_tiltandzoom, HelloFeature.TILT_AND_ZOOM.featureName, false))
        }else{
            if (isConnected(helloModel)) {
                featuresList.add(FeatureItem(HelloFeature.START_HELLO_CALL.id, R.drawable.ic_start_hello_call, HelloFeature.START_HELLO_CALL.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.DIRECT_HELLO_VIDEO.id, R.drawable.ic_direct_hello_video, HelloFeature.DIRECT_HELLO_VIDEO.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.DIRECT_HELLO_AUDIO.id, R.drawable.ic_direct_audio_call, HelloFeature.DIRECT_HELLO_AUDIO.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.CAMERA_FEED.id, R.drawable.ic_camera_feed, HelloFeature.CAMERA_FEED.featureName, helloModel.blockedFeatures.contains(HelloFeature2.SecurityCam.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.MOTION_DETECT.id, R.drawable.ic_motion_detect, HelloFeature.MOTION_DETECT.featureName, helloModel.blockedFeatures.contains(HelloFeature2.MotionDetection.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.AMAZON_ALEXA.id, R.drawable.ic_amazon_alexa, HelloFeature.AMAZON_ALEXA.featureName, helloModel.blockedFeatures.contains(HelloFeature2.Alexa.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.ADMINS.id, R.drawable.ic_admins, HelloFeature.ADMINS.featureName, false))
                // The connected non-version-2 menu ends with LINKED_HELLOS, always unblocked.
                featuresList.add(FeatureItem(HelloFeature.LINKED_HELLOS.id, R.drawable.ic_linkedhello, HelloFeature.LINKED_HELLOS.featureName, false))
            } else {
                featuresList.add(FeatureItem(HelloFeature.START_HELLO_CALL.id, R.drawable.ic_start_hello_call, HelloFeature.START_HELLO_CALL.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.DIRECT_HELLO_VIDEO.id, R.drawable.ic_direct_hello_video, HelloFeature.DIRECT_HELLO_VIDEO.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.DIRECT_HELLO_AUDIO.id, R.drawable.ic_direct_audio_call, HelloFeature.DIRECT_HELLO_AUDIO.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.CAMERA_FEED.id, R.drawable.ic_camera_feed, HelloFeature.CAMERA_FEED.featureName, helloModel.blockedFeatures.contains(HelloFeature2.SecurityCam.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.MOTION_DETECT.id, R.drawable.ic_motion_detect, HelloFeature.MOTION_DETECT.featureName, helloModel.blockedFeatures.contains(HelloFeature2.MotionDetection.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.AMAZON_ALEXA.id, R.drawable.ic_amazon_alexa, HelloFeature.AMAZON_ALEXA.featureName, helloModel.blockedFeatures.contains(HelloFeature2.Alexa.canonicalForm())))
                featuresList.add(FeatureItem(HelloFeature.ADMINS.id, R.drawable.ic_admins, HelloFeature.ADMINS.featureName, false))
                // The disconnected menu ends with SCREEN_CAST, gated by StartCall like the three
                // call items, so with StartCall blocked, 4 of its 8 items show as blocked.
                featuresList.add(FeatureItem(HelloFeature.SCREEN_CAST.id, R.drawable.ic_screencast, HelloFeature.SCREEN_CAST.featureName, helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())))
            }
        }

        // Unlike buildMinimalMenu, this never emits an empty list: every branch here adds eight
        // items.
        return ObservableSingle.just(featuresList)
    }

}
