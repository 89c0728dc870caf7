/*
 * Wraps the app's key-value stores behind static getters and setters for tokens, encryption
 * identity data, event counters, device lists and call settings. Most keys live in the store from
 * getAppPreferences. The update flag, the session expiry flag and the setup-hello list live in
 * getSessionPreferences, and call room data uses its own private file. Lists and objects are
 * stored as JSON strings through Gson, so each list change is a read-modify-write: load the whole
 * list, edit it, then save it back. Most getters catch ClassCastException, which the store throws
 * when a key holds a value of another type, and return a default instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionPreferences {

	public static SharedPreferences getAppPreferences() {
		return ChatApplication.secureStore;
	}

	public static SharedPreferences getSessionPreferences() {
		return ChatApplication.customSecureStore;
	}

	// Copies every supported value from preferences2 into preferences1.
	public static void copyPreferences(SharedPreferences preferences1, SharedPreferences preferences2) {
		// All puts go into one editor and are written together by the single apply below. Keys
		// already in preferences1 that preferences2 lacks are kept, and matching keys are
		// overwritten.
		SharedPreferences.Editor editor = preferences1.edit();

		for (Map.Entry<String, ?> entry : preferences2.getAll().entrySet()) {
			Object value = entry.getValue();
			String key = entry.getKey();

			// Only these five types are copied; any other value, such as a string set, is skipped
			// without notice.
			if (value instanceof Boolean) {
				editor.putBoolean(key, ((Boolean) value));
			} else if (value instanceof Float) {
				editor.putFloat(key, ((Float) value));
			} else if (value instanceof Integer) {
				editor.putInt(key, ((Integer) value));
			} else if (value instanceof Long) {
				editor.putLong(key, ((Long) value));
			} else if (value instanceof String) {
				editor.putString(key, ((String) value));
			}
		}

		// apply updates the in-memory values at once and writes to disk in the background, so
		// reads right after see the copied values.
		editor.apply();
	}


	/**
	 * Removes every key in the given store, not just the keys this class uses.
	 */
	public static void clearPreferences(SharedPreferences preferences) {
		preferences.edit().clear().apply();
	}

	public static void migratePreferences() {
		SharedPreferences customPreferences = ChatApplication.getInstance().getSharedPreferences("Solaborate", Context.MODE_PRIVATE);
		// Copying must come before clearing, or the source would already be empty and nothing
		// would move. After one run the source is empty, so a later call copies nothing.
		copyPreferences(getAppPreferences(), customPreferences);
		clearPreferences(customPreferences);
	}

	public static void migrateCustomPreferences() {
		// Same copy-then-clear step as migratePreferences, from a second private file into the
		// same app store.
		SharedPreferences customPreferences = ChatApplication.getInstance().getSharedPreferences("SolaborateCostum", Context.MODE_PRIVATE);
		copyPreferences(getAppPreferences(), customPreferences);
		clearPreferences(customPreferences);
	}

	public static String getAccessToken() {
		// Returns null when no token has been stored.
		return getAppPreferences().getString("access_token", null);
	}

	public static void setAccessToken(String accessToken) {
		getAppPreferences().edit()
				.putString("access_token", accessToken)
				.apply();
	}

	public static String getRefreshToken() {
		return getAppPreferences().getString("refresh_token", null);
	}

	public static void setRefreshToken(String refreshToken) {
		getAppPreferences().edit()
				.putString("refresh_token", refreshToken)
				.apply();
	}

	public static boolean isEndToEndEncryptionEnabled() {
		boolean isEnabled = false;
		// A non-boolean value under this key makes getBoolean throw ClassCastException; it is
		// caught and the method reports false.
		try {
			isEnabled = getAppPreferences().getBoolean("end_to_end_encryption_status", false);
		} catch (ClassCastException ignored) {
		}

		return isEnabled;
	}

	public static void setEndToEndEncryptionEnabled(boolean isEnabled) {
		getAppPreferences().edit()
				.putBoolean("end_to_end_encryption_status", isEnabled)
				.apply();
	}

	public static String getE2eePublicIdentityKey() {
		String identityKey = null;
		try {
			identityKey = getAppPreferences().getString("e2ee_public_identity_key", null);
		} catch (ClassCastException ignored) {
		}

		return identityKey;
	}

	public static void setE2eePublicIdentityKey(String identityKey) {
		getAppPreferences().edit()
				.putString("e2ee_public_identity_key", identityKey)
				.apply();
	}

	public static String getE2eePrivateIdentityKey() {
		String identityKey = null;
		try {
			identityKey = getAppPreferences().getString("e2ee_private_identity_key", null);
		} catch (ClassCastException ignored) {
		}

		return identityKey;
	}

	public static void setE2eePrivateIdentityKey(String identityKey) {
		getAppPreferences().edit()
				.putString("e2ee_private_identity_key", identityKey)
				.apply();
	}

	public static int getE2eeRegistrationId() {
		// -1 means no id is stored, or the key holds a non-int value.
		int code = -1;
		try {
			code = getAppPreferences().getInt("e2ee_registration_id", -1);
		} catch (ClassCastException ignored) {
		}

		return code;
	}

	public static void setE2eeRegistrationId(int registrationId) {
		getAppPreferences().edit()
				.putInt("e2ee_registration_id", registrationId)
				.apply();
	}

	public static int getE2eeDeviceId() {
		// Same -1 default as the registration id, for the same two cases.
		int deviceId = -1;
		try {
			deviceId = getAppPreferences().getInt("e2ee_device_id", -1);
		} catch (ClassCastException ignored) {
		}

		return deviceId;
	}

	public static void setE2eeDeviceId(int deviceId) {
		getAppPreferences().edit()
				.putInt("e2ee_device_id", deviceId)
				.apply();
	}

	public static String getFcmToken() {
		try {
			// Returns an empty string, never null, both when the key is missing and when it holds
			// a non-string value.
			if(getAppPreferences().contains("fcm_token")){
				return getAppPreferences().getString("fcm_token", "");
			}
		} catch (ClassCastException ignored) {
		}
		return "";
	}

	public static void setFcmToken(String fcmToken) {
		getAppPreferences().edit()
				.putString("fcm_token", fcmToken)
				.apply();
	}

	public static void clearFcmToken() {
		getAppPreferences().edit()
				.remove("fcm_token")
				.apply();
	}

	public static int getLastEventNumber() {
		// -1 stands for no event number saved yet.
		int lastEventNumber = -1;
		try {
			lastEventNumber = getAppPreferences().getInt("lastEventNumber", -1);
		} catch (ClassCastException ignored) {
		}

		return lastEventNumber;
	}

	public static void setLastEventNumber(int lastEventNumber) {

		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		sharedPreferencesEditor.putInt("lastEventNumber", lastEventNumber);
		// commit writes synchronously, so the new number is on disk before the method returns,
		// unlike the apply used by most setters here.
		sharedPreferencesEditor.commit();
	}

	public static long getExpirationDate() {
		long expirationDate = -1;
		try {
			expirationDate = getAppPreferences().getLong("expiration_date", -1);
		} catch (ClassCastException ignored) {
		}

		return expirationDate;
	}

	public static void setExpirationDate(long expirationDate) {
		getAppPreferences().edit()
				.putLong("expiration_date", expirationDate)
				.apply();
	}

	public static String getMeetingEventSource() {
		String meetingEventSource = null;
		try {
			meetingEventSource = getAppPreferences().getString("meeting_event_source", null);
		} catch (ClassCastException ignored) {
		}

		return meetingEventSource;
	}

	public static void setMeetingEventSource(String meetingEventSource) {
		// Uses commit, so this setter blocks until the write finishes.
		getAppPreferences().edit()
				.putString("meeting_event_source", meetingEventSource)
				.commit();

	}

	public static String getGSuiteAccountName() {
		String gSuiteAccountName = null;
		try {
			gSuiteAccountName = getAppPreferences().getString("GSuiteAccountName", null);
		} catch (ClassCastException ignored) {
		}

		return gSuiteAccountName;
	}

	public static void setGSuiteAccountName(String gSuiteAccountName) {
		getAppPreferences().edit()
				.putString("GSuiteAccountName", gSuiteAccountName)
				.commit();

	}

	/**
	 * Both keys are removed in one edit, so they disappear together.
	 */
	public static void removeGSuiteAccountAndMeetingSource() {
		getAppPreferences().edit()
				.remove("GSuiteAccountName")
				.remove("meeting_event_source")
				.apply();

	}

	public static void setTranslationLanguageCode(String languageCode) {
		getAppPreferences().edit()
				.putString("translation_language_code", languageCode)
				.apply();

	}

	public static String getTranslationLanguageCode() {
		String languageCode = null;
		try {
			languageCode = getAppPreferences().getString("translation_language_code",null);
		} catch (ClassCastException ignored) {
		}
		return languageCode;
	}

	public static void setTranslationLanguage(String languageCode) {
		getAppPreferences().edit()
				.putString("translation_language", languageCode)
				.apply();

	}

	public static int getShouldUpdateApp() {
		// Defaults to 1 when the key is absent or holds a non-int value. It is read from the
		// session store, not the app store.
		int shouldUpdateApp = 1;
		try {
			shouldUpdateApp = getSessionPreferences().getInt("shouldUpdateApp", 1);
		} catch (ClassCastException ignored) {
		}

		return shouldUpdateApp;
	}

	public static void saveHelloDevices(List<HelloModel2> helloList) {
		getAppPreferences().edit()
				.putString("hello_devices_list", new Gson().toJson(helloList))
				.apply();
	}

	public static List<HelloModel2> getHelloDevices() {
		// A new ArrayList is returned, so callers can change it and pass it back to
		// saveHelloDevices.
		List<HelloModel2> helloList = new ArrayList<>();
		try {
			// A missing key yields "[]", which parses to an empty list.
			String jsonString = getAppPreferences().getString("hello_devices_list", "[]");
			List<HelloModel2> list = new Gson().fromJson(jsonString, new HelloDeviceListType().getType());

			if (list != null) {
				// Null elements in the stored JSON are dropped, so findHelloDevice and the other
				// loops can call methods on each element.
				for (HelloModel2 hello : list) {
					if (hello != null) { helloList.add(hello); }
				}
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return helloList;
	}

	public static HelloModel2 getHelloDevice(int id) {
		List<HelloModel2> list = getHelloDevices();
		return findHelloDevice(id, list);
	}

	/**
	 * Linear scan that returns the first device whose id matches, or null when none does. For
	 * example, ids [4, 7, 4] with id 4 return the element at index 0.
	 */
	public static HelloModel2 findHelloDevice(int id, List<HelloModel2> list) {
		for (HelloModel2 hello : list) {
			if (hello.getId() == id) {
				return hello;
			}
		}
		return null;
	}

	// Returns true when the device was added rather than replaced.
	public static boolean upsertHelloDevice(HelloModel2 hello) {
		List<HelloModel2> list = getHelloDevices();
		boolean isUpdate = false;

		// The loop does not stop at the first match: every element equal to hello is replaced, and
		// one match is enough to skip the add.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(hello)) {
				list.set(i, hello);
				isUpdate = true;
			}
		}
		if (!isUpdate) {
			list.add(hello);
		}

		saveHelloDevices(list);
		return !isUpdate;
	}

	/**
	 * Reads a fresh copy and lets the callback change it. It then writes the result back through
	 * upsertHelloDevice, which matches by equals rather than by id.
	 */
	public static void applyToHelloDevice(int id, HelloDeviceCallback callback) {
		HelloModel2 hello = getHelloDevice(id);
		callback.update(hello);
		upsertHelloDevice(hello);
	}

	public static void updateHelloDevices(List<HelloModel2> helloList) {
		saveHelloDevices(helloList);
	}

	public static void removeHelloDevice(int id) {
		List<HelloModel2> list = getHelloDevices();

		// Removes only the first device with this id.
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			if (((HelloModel2) iterator.next()).getId() == id) {
				iterator.remove();
				break;
			}
		}

		// The conference flag for the id is cleared even when no device matched, and the list is
		// saved afterwards.
		setHelloInConference(id, false);
		saveHelloDevices(list);
	}

	public static HelloModel getAdminConsoleHelloInfo() {
		// An absent or empty entry gives a default HelloModel without parsing. The key is read
		// once for the check and again for the parse.
		HelloModel helloAdminConsole = !getAppPreferences().getString("helloInfoForAdminConsole", "").isEmpty()
				? new Gson().fromJson(getAppPreferences().getString("helloInfoForAdminConsole", ""), HelloModel.class)
				: new HelloModel();

		return helloAdminConsole;
	}

	public static void setAdminConsoleHelloInfo(HelloModel helloInfo) {
		getAppPreferences().edit()
				.putString("helloInfoForAdminConsole", new Gson().toJson(helloInfo))
				.apply();

	}

	public static void setMotionDetectionOn(int helloId, boolean motionDetectionOn) {
		List<HelloModel2> list = getHelloDevices();
		HelloModel2 hello = findHelloDevice(helloId, list);

		// Changes the element in place, then saves the same list it came from. With no matching
		// id, nothing is written.
		if (hello != null) {
			hello.setIsMotionDetectionOn(motionDetectionOn);
			saveHelloDevices(list);
		}
	}

	public static Set<Integer> getHellosInConference() {
		try {
			// Stored as a JSON array of ids in the app store, with "[]" used when the key is
			// absent.
			String json = getAppPreferences().getString("hellosInConferenceList", "[]");
			return new Gson().fromJson(json, new HellosSetType().getType());
		} catch (ClassCastException exception) {
			return Collections.emptySet();
		}
	}

	public static List<Integer> getAlexaSetupHelloList() {
		try {
			// Unlike the conference set, this list is kept in the session store.
			String json = getSessionPreferences().getString("alexaSetupHelloList", "[]");
			return new Gson().fromJson(json, new AlexaHelloListType().getType());
		} catch (ClassCastException exception) {
			return Collections.emptyList();
		}
	}

	public static boolean isHelloInConference(int helloId) {
		Set<Integer> helloSet = getHellosInConference();

		// Each element is unboxed to int and compared by value.
		for (int item : helloSet) {
			if (helloId == item) {
				return true;
			}
		}

		return false;
	}

	public static boolean containsAlexaSetupHello(int helloId) {
		List<Integer> helloList = getAlexaSetupHelloList();

		for (int item : helloList) {
			if (item == helloId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adding does not check for duplicates, so an id can appear more than once. While removing,
	 * the index is stepped back after each removal, so every entry with the id is removed.
	 */
	public static void setAlexaSetupHello(int helloId, boolean isInSetup) {
		List<Integer> helloList = getAlexaSetupHelloList();

		if (isInSetup) {
			helloList.add(helloId);
		} else {
			// Example: [3, 5, 3] with helloId 3 becomes [5, 3] at i = 0. i drops to -1 and returns
			// to 0, so 5 is checked and kept. Then i = 1 removes the second 3, leaving [5].
			// remove(i) takes an int, so it removes by index, not by value.
			for (int i = 0; i < helloList.size(); i++) {
				if (helloList.get(i) == helloId) {
					helloList.remove(i);
					i--;
				}
			}
		}

		// Saved to the session store, the same store the setup list getter reads.
		SharedPreferences.Editor sharedPreferencesEditor = getSessionPreferences().edit();
		sharedPreferencesEditor.putString("alexaSetupHelloList", new Gson().toJson(helloList));
		sharedPreferencesEditor.apply();
	}

	public static void setHelloInConference(int helloId, boolean isInConference) {
		Set<Integer> helloSet = getHellosInConference();

		if (isInConference) {
			helloSet.add(helloId);
		} else {
			// A set holds each id at most once, so stopping after the first removal leaves no
			// copies.
			for (Iterator iterator = helloSet.iterator(); iterator.hasNext(); ) {
				if (helloId == ((Integer) iterator.next()).intValue()) {
					iterator.remove();
					break;
				}
			}
		}

		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		sharedPreferencesEditor.putString("hellosInConferenceList", new Gson().toJson(helloSet));
		sharedPreferencesEditor.apply();
	}

	public static void clearHellosInConference() {
		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		// Writes an empty JSON array instead of removing the key, and readers parse it as an empty
		// set.
		sharedPreferencesEditor.putString("hellosInConferenceList", "[]");
		sharedPreferencesEditor.apply();
	}

	public static void saveNotificationOptions(CallPreferences preferences) {
		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		sharedPreferencesEditor.putString("notificationOptions", new Gson().toJson(preferences));
		// Uses commit, so the options are on disk when the method returns.
		sharedPreferencesEditor.commit();
	}

	public static CallPreferences getNotificationOptions() {
		try {
			// With nothing saved, the default is an empty string and Gson returns null for it, so
			// callers get null. A new CallPreferences comes back only when the key holds a
			// non-string value.
			String json = getAppPreferences().getString("notificationOptions", "");
			return new Gson().fromJson(json, CallPreferences.class);
		} catch (ClassCastException exception) {
			return new CallPreferences();
		}
	}

	public static ActivateAccountData getActivateAccountData() {
		try {
			String activateDataString = getAppPreferences().getString("activate_account_data", "");

			// Returns null both when no data was saved, because Gson gives null for an empty
			// string, and when the key holds a non-string value.
			return new Gson().fromJson(activateDataString, ActivateAccountData.class);
		} catch (ClassCastException exception) {
			return null;
		}
	}

	public static void setActivateAccountData(ActivateAccountData activateAccountData) {
		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		sharedPreferencesEditor.putString("activate_account_data", new Gson().toJson(activateAccountData));
		sharedPreferencesEditor.apply();
	}

	public static String getLastSocketId() {
		try {
			// Returns null when the key is absent but an empty string when it holds a non-string
			// value.
			return getAppPreferences().getString("lastSocketId", null);
		} catch (ClassCastException ignored) {
			return "";
		}
	}

	public static void setLastSocketId(String socketId) {
		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		sharedPreferencesEditor.putString("lastSocketId", socketId);
		sharedPreferencesEditor.apply();

	}

	public static String getAuthorization() {
		// Empty string, not null, when nothing is stored.
		return getAppPreferences().getString("authorization", "");
	}

	public static void setAuthorization(String authorization) {
		getAppPreferences().edit()
				.putString("authorization", authorization)
				.apply();
	}

	public static void setOnboardingFlagSentToServer(boolean isSent) {
		SharedPreferences.Editor sharedPreferencesEditor = getAppPreferences().edit();
		sharedPreferencesEditor.putBoolean("onboardingFlagSentToServer", isSent);
		sharedPreferencesEditor.apply();
	}

	public static int getLoggedUserId() {
		try {
			// Fallback chain: the stored id, then the application's profile user id, then the user
			// model's id. -1 is returned only when all three give -1, or when the model is null.
			int loggedUserId = getAppPreferences().getInt("loggedUserId", -1);

			if(loggedUserId == -1) {
				loggedUserId = ChatApplication.getInstance().getProfileUserId();
			}

			if(loggedUserId == -1 && ChatApplication.getInstance().getUserModel() != null) {
				loggedUserId = ChatApplication.getInstance().getUserModel().getUserId();
			}

			return loggedUserId;
		} catch (ClassCastException ignored) {
			return -1;
		}
	}

	public static boolean isSessionExpired() {
		boolean isExpired = false;
		try {
			isExpired = getSessionPreferences().getBoolean("session_expired", false);
		} catch (ClassCastException ignored) {
		}

		return isExpired;
	}

	public static void setSessionExpired(boolean sessionExpired) {
		getSessionPreferences().edit()
				.putBoolean("session_expired", sessionExpired)
				.apply();
	}

	public static void setCallRoomInfo(CallRoomInfo callRoomInfo) {
		// Call room data uses its own private file rather than either shared store, so
		// clearCallRoomInfo can wipe that file without touching other settings.
		SharedPreferences.Editor sharedPreferencesEditor = ChatApplication.getInstance().getSharedPreferences("SolaborateDirectLink", Context.MODE_PRIVATE).edit();
		sharedPreferencesEditor.putString("CallRoomInfo", new Gson().toJson(callRoomInfo));
		sharedPreferencesEditor.apply();
	}

	public static CallRoomInfo getCallRoomInfo() {
		String json = ChatApplication.getInstance().getSharedPreferences("SolaborateDirectLink", Context.MODE_PRIVATE).getString("CallRoomInfo", "");
		// Returns null when nothing is saved, since the empty default parses to null.
		return new Gson().fromJson(json, CallRoomInfo.class);
	}

	public static void clearCallRoomInfo() {
		// Clears every key in that file, not only the CallRoomInfo key.
		ChatApplication.getInstance().getSharedPreferences("SolaborateDirectLink", Context.MODE_PRIVATE).edit().clear().apply();
	}
}
