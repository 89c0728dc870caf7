/*
 * Turns call actions into EventBus events. Each start method reports the action through
 * onMessageEvent, maps the conversation details into a CallModel, sets the conference link and
 * flags, and posts either a ConferenceStartEvent or a CallModelHolder2. The device paths first
 * check that the device is online and not in a conference, or fetch its conference status, before
 * posting a HelloCallStartEvent or a ConferenceStartState. Where a ConferenceStartState is posted,
 * the model is first stored in CallManager2, which may be after a main-thread dialog where the
 * user picks waiting members.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.chat_implementation.models.conversation.ConversationDetails;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;

public class CallLauncher {

	/**
	 * Builds a group call for an existing conference and posts it as a call request onto the bus.
	 */
	public static void startGroupCallWithConference(ConversationDetails conferenceDetails, CallType callType, String conferenceId) {
		// mapFrom fills the base fields from the conversation, and the setters below override the
		// flags and link for joining an existing conference.
		CallModel callModel = CallModel.mapFrom(conferenceDetails, callType);

		if(callType == CallType.Audio) {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Audio Call", "Group");
		} else {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Video Call", "Group");
		}

		// A joined group conference is neither owned by this user nor a meeting room, so both
		// flags are cleared.
		callModel.setCallRoomOwner(false);
		callModel.setMeetingRoom(false);
		// The link is the messenger base URL, then the conversation id, then "/call". For
		// conversation id 42 it is the base URL followed by "42/call".
		callModel.setConferenceLink(ChatApplication.getInstance().getMessengerBaseUrl() + conferenceDetails.getId() + "/call");
		callModel.setConferenceId(conferenceId);
		// This path posts a CallModelHolder2 through postCallRequest instead of a
		// ConferenceStartEvent, so only subscribers of the holder type receive it.
		postCallRequest(callModel);	}

	/**
	 * Builds an individual call and posts it onto the bus.
	 */
	public static void startIndividualCall(ConversationDetails conferenceDetails, CallType callType) {

		if(callType == CallType.Audio) {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Audio Call", "Individual");
		} else {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Video Call", "Individual");
		}

		CallModel callModel = CallModel.mapFrom(conferenceDetails, callType);
		// Individual calls link to the current user's own friendly URL plus "/room", not to the
		// conversation id.
		callModel.setConferenceLink(ChatApplication.getInstance().getMessengerBaseUrl() +
				ChatApplication.getInstance().getUserInfo().getProfile().getFriendlyUrl() + "/room");
		postCall(callModel);
	}

	public static void postCallRequest(CallModel callModel) {
		// Wrapping the model gives it an event type separate from ConferenceStartEvent.
		CallModelHolder2 requestHolder = new CallModelHolder2(callModel);
		EventBus.getDefault().post(requestHolder);
	}

	/*
	 * Show waiting members dialog
	 */
	public static void showWaitingMembersDialog(final Activity context, final CallModel callModel, int hostId) {
		// joinConferenceOnDevice calls this from inside a connection-service callback, so all
		// dialog and view work is posted to the main looper.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(() -> {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(LayoutIds.waiting_members_multiple_choice_layout);
			WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			// Without a window the dialog keeps its default size. Otherwise it is stretched to
			// full width and wraps its height.
			if(window != null) {
				lWindowParams.copyFrom(window.getAttributes());
				lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lWindowParams);
			}

			TextView tvGroupName = dialog.findViewById(ViewIds.tvGroupName);
			final ListView lvGroupMembers = dialog.findViewById(ViewIds.lvGroupMembers);
			final MemberListAdapter participantAdapter = new MemberListAdapter(ChatApplication.getInstance());
			// The list shows only the waiting participants, and the user's choices are read back
			// from the adapter on Done.
			participantAdapter.addAll(callModel.getWaitingParticipants());
			lvGroupMembers.setAdapter(participantAdapter);

			dialog.findViewById(ViewIds.btnDone).setOnClickListener(v -> {
				//Handle done here.
				int wCount = callModel.getWaitingParticipants().size();
				// This is the number of waiting participants left unselected. For example, 5
				// waiting with 2 selected stores 3.
				int lDiff = wCount - participantAdapter.getSelectedParticipants().size();
				callModel.setWaitingParticipantsCount(lDiff);
				// The model is stored in CallManager2 before the state event is posted, matching
				// the other device paths.
				CallManager2.getInstance().setHelloConferenceModel(callModel);

				CallState call = new CallState();
				call.setHelloDeviceId(hostId);
				call.setParticipants(participantAdapter.getSelectedParticipants());
				// The call type is always Video here, whatever type the fetched model carries.
				call.setCallType(CallType.Video.canonicalForm());

				ConferenceStartState nCallState = new ConferenceStartState(call);
				// True because the conference is not active yet and must be started, unlike the
				// active-join path, which posts false.
				nCallState.setShouldStartCall(true);
				EventBus.getDefault().post(nCallState);
				dialog.dismiss();
			});

			tvGroupName.setText("Waiting members");

			// Cancelling or touching outside only dismisses the dialog. No state event is posted.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			dialog.show();
		});
	}

	/**
	 * Builds a group call and posts it onto the bus.
	 */
	public static void startGroupCall(ConversationDetails conferenceDetails, CallType callType) {

		if(callType == CallType.Audio) {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Audio Call", "Group");
		} else {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Video Call", "Group");
		}

		CallModel callModel = CallModel.mapFrom(conferenceDetails, callType);
		// Same link format as the conference paths, but this call goes out as a
		// ConferenceStartEvent.
		callModel.setConferenceLink(ChatApplication.getInstance().getMessengerBaseUrl() + conferenceDetails.getId() + "/call");
		postCall(callModel);	}

	/**
	 * Builds a group call with the given participants and posts it onto the bus.
	 */
	public static void startGroupCallWithParticipants(ConversationDetails conferenceDetails, List<UserModel> participants, CallType callType) {

		if(callType == CallType.Audio) {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Audio Call", "Group");
		} else {
			ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Video Call", "Group");
		}

		CallModel callModel = CallModel.mapFrom(conferenceDetails, callType);
		// The flags are cleared and the given participants replace whatever mapFrom copied from
		// the conversation.
		callModel.setCallRoomOwner(false);
		callModel.setMeetingRoom(false);
		callModel.setLocked(false);
		callModel.setParticipants(participants);
		callModel.setConferenceLink(ChatApplication.getInstance().getMessengerBaseUrl() + conferenceDetails.getId() + "/call");
		postCall(callModel);
	}

	/**
	 * Create a call directly with given parameters.
	 * @param participants - Participants, all marked as waiting.
	 * @param participantsWaitingCount - Number of waiting participants.
	 */
	public static void createMeetingRoom(List<UserModel> participants, int participantsWaitingCount) {
		ChatApplication.getInstance().onMessageEvent("ChatuserAndroid", "Video Meeting Room", "Group");
		CallModel call = new CallModel();
		call.setCallType(CallType.Video);

		// A null or empty list skips the marking, but is still set on the call as given.
		if(participants != null && !participants.isEmpty()) {
			for(UserModel participant : participants) {
				// The caller's list objects are changed in place: each is marked waiting, and SIP
				// participants also get ICE sent with the SDP.
				participant.setWaiting(true);
				if(participant.isSip()) {
					participant.setSendIceWithSdp(true);
				}
			}
		}

		// A meeting room belongs to no conversation, so the conversation id is left empty.
		call.setConversationId("");
		call.setFrom(UserModel.Companion.mapFrom(ChatApplication.getInstance().getUserModel()));
		// Fresh random ids on every call make each meeting room a new conference with a new
		// participant entry.
		call.setConferenceId(UUID.randomUUID().toString());
		call.setParticipantId(UUID.randomUUID().toString());
		call.setConferenceName("Video meeting room");
		call.setWaitingParticipantsCount(participantsWaitingCount);
		call.setParticipants(participants);
		call.setDirectToHello(false);
		call.setMultiparty(true);
		call.setCallRoomOwner(true);
		call.setChat(true);
		call.setLocked(false);
		call.setMeetingRoom(true);

		call.setConferenceLink(ChatApplication.getInstance().getMessengerBaseUrl() +
				ChatApplication.getInstance().getUserInfo().getProfile().getFriendlyUrl() + "/room");
		// The link uses the user's friendly URL and "/room", like individual calls.
		postCall(call);
	}

	/**
	 * Request a call, creation of a call onto the bus.
	 * @param callModel - Call request.
	 */
	public static void postCall(CallModel callModel) {
		ConferenceStartEvent event = new ConferenceStartEvent(callModel);
		EventBus.getDefault().post(event);
	}

	/**
	 * Post new event to start a call on the helloDevice.
	 * @param helloDevice - Device to call into.
	 * @param callType - Type of call.
	 * @param context - Activity used for the permission request.
	 */
	public static void startCallOnDevice(HelloModel2 helloDevice, CallType callType, Activity context) {
		//A missing or offline device cannot be called.
		if(helloDevice == null || !helloDevice.isOnline()) {
			// Toasts use the application context, so they do not depend on the passed activity.
			Toast.makeText(ChatApplication.getInstance(), com.jalviria.R.string.cannot_use_offline_device, Toast.LENGTH_SHORT).show();
			return;
		}

		//If busy when making the call, don't make it and notify.
		if(SessionPreferences.isHelloInConference(helloDevice.getId())) {
			Toast.makeText(ChatApplication.getInstance(), "Device seems to be busy at the moment.", Toast.LENGTH_SHORT).show();
			return;
		}

		// The permission set depends on the call type.
		String[] permissions = PermissionHelper.getCallPermissions(callType);
		RxPermissions rxPermissions = new RxPermissions(context);
		// The request runs asynchronously. RxPermissions emits true only when every requested
		// permission is granted, and only then is the device call posted. Errors are just printed.
		rxPermissions
				.request(permissions)
				.subscribe(granted -> {
					if(granted) {
						HelloCallStartEvent deviceCall = new HelloCallStartEvent(helloDevice, callType);
						EventBus.getDefault().post(deviceCall);
					} else {
						PermissionHelper.onPermissionsDenied(permissions, context);
					}
				}, Throwable::printStackTrace);

	}

	/*
	 * Join ongoing conference from hellodevice context.
	 */
	public static void joinConferenceOnDevice(Activity activity, HelloModel2 pHelloDevice) {
		//First get conference status.
		CallManager.getInstance().connectionService.getHello(new GetConferenceRequest(pHelloDevice.getId()), args -> {
			// args[0] carries the conference status, which is parsed as CallModel JSON.
			Logger2.log("WebRtc_calls", "Got CallBack from helloDevice.getConference with args " + args[0]);
			Gson parser = new Gson();
			CallModel callModel = parser.fromJson(args[0].toString(), CallModel.class);
			// The lock state comes from the device model, not from the fetched JSON.
			callModel.setLocked(pHelloDevice.isConferenceLocked());

			//If already active, we just join into it.
			if(callModel.isActive()) {
				//Take over the participant id and call type of the hello device's participant entry.
				for(UserModel participant : callModel.getParticipants()) {
					// The first participant whose object type is HELLO_DEVICE and whose object id
					// equals the device id supplies the participant id and call type. If none
					// matches, the parsed values stay.
					if(participant.getObjectType() == EntityType.HELLO_DEVICE.getObjectType() && participant.getObjectId() == pHelloDevice.getId()) {
						callModel.setParticipantId(participant.getId());
						callModel.setCallType(CallType.fromCanonicalForm(participant.getCallType()));
						break;
					}
				}

				CallManager2.getInstance().setHelloConferenceModel(callModel);

				//Build the call state.
				CallState callState = new CallState();
				callState.setHelloDeviceId(pHelloDevice.getId());
				// This uses the call type taken from the matched participant entry, unlike the
				// inactive paths, which force Video.
				callState.setCallType(callModel.getCallType().canonicalForm());
				callState.setParticipants(callModel.getParticipants());

				ConferenceStartState nCallState = new ConferenceStartState(callState);
				// False because the conference is already running and is only joined.
				nCallState.setShouldStartCall(false);
				EventBus.getDefault().post(nCallState);
			} else {
				//If no one is waiting, we can just go.
				if(callModel.getWaitingParticipants().size() > 0) {
					// When participants are waiting, the dialog lets the user pick who to admit
					// before the conference starts.
					showWaitingMembersDialog(activity, callModel, pHelloDevice.getId());
				} else {
					CallManager2.getInstance().setHelloConferenceModel(callModel);
					//Build the call state.
					CallState call = new CallState();
					call.setHelloDeviceId(pHelloDevice.getId());
					call.setParticipants(callModel.getParticipants());
					// The call type is forced to Video, the same as in the waiting-members dialog.
					call.setCallType(CallType.Video.canonicalForm());

					ConferenceStartState nCallState = new ConferenceStartState(call);
					nCallState.setShouldStartCall(true);
					EventBus.getDefault().post(nCallState);
				}
			}
		});
	}
}
