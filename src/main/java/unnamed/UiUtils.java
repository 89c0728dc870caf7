/*
 * Static helpers for screen and UI work: building media image URLs from a type and a size code,
 * reading status and navigation bar sizes from framework dimension resources, detecting a
 * navigation bar that takes screen space, hiding the soft keyboard, and formatting message
 * timestamps by age. It also sends this device's model, OS release and API key to the server when
 * a given model matches the record saved in SessionPreferences.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import org.reactivestreams.Publisher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UiUtils {
    /**
     * Indexed by sizeCode - 1, so size codes run 1 to 5; code 5 inserts a plain dot and so keeps
     * the unsized file name.
     */
    public static final String[] IMAGE_SIZE_SUFFIXES = new String[]{"_160_160.", "_160_200.", "_250_0.", "_500_0.", "."};
    /**
     * Indexed by imageType - 1, so valid types run 1 to 11.
     */
    public static final String[] IMAGE_BASE_URLS = new String[]{
            "https://appmedia.example/profilepictures-thumb/",
            "https://appmedia.example/companypictures-thumb/",
            "https://appmedia.example/productpictures-thumb/",
            "https://appmedia.example/eventpictures-thumb/",
            "https://appmedia.example/usergrouppictures-thumb/",
            "https://appmedia.example/upload-photos/",
            "https://appmedia.example/file-sharing/",

            "https://appmedia.example/upload-linkphotos/",
            "https://appmedia.example/userapps/",
            "https://appmedia.example/userpublications/",
            "https://appmedia.example/profile-pictures/"
    };
    /**
     * Picked only for types 4 and 5 at size code 5, indexed by imageType - 4.
     */
    public static final String[] CONTAINER_BASE_URLS = new String[]{
            "https://appmedia.example/eventpictures/",
            "https://appmedia.example/usergrouppictures/"
    };

    public static DateFormat DATE_FORMAT_FULL = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    public static DateFormat DATE_FORMAT_SHORT = new SimpleDateFormat("MMM dd", Locale.getDefault());
    public static DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", Locale.getDefault());


    /**
     * Inserts the size suffix at every dot of the name: type 1, name a.jpg and size 1 give the
     * first base plus a_160_160.jpg. Type 0 counts as 1, a null or empty name gives an empty
     * string, and types outside 1 to 11 or sizes outside 1 to 5 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String buildImageUrl(int imageType, String imageName, int sizeCode) {
        if (imageType == 0) {
            imageType = 1;
        }

        if (imageName == null || imageName.isEmpty())
            return "";

        if (imageType > 3 && imageType < 6 && sizeCode == 5)
            return CONTAINER_BASE_URLS[imageType - 4] + imageName;
        return IMAGE_BASE_URLS[imageType - 1] + imageName.replace(".", IMAGE_SIZE_SUFFIXES[sizeCode - 1]);
    }


    public static int getStatusBarHeight(Context ctx) {
        // An identifier of 0 means the framework has no such dimension, and the height stays 0.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (id > 0) {
            statusBarHeight = ctx.getResources().getDimensionPixelSize(id);
        }
        return statusBarHeight;
    }

    @SuppressLint("NewApi")
    public static boolean hasHiddenNavigationBar(Context ctx) {

        // Before KitKat the check is skipped and no bar is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return false;

        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // getRealMetrics() returns the full size of the screen, including the navigation bar
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;

        Logger.log("PrivateChatFragment", "displayHeight :" + displayHeight + "    realHeight :" + realHeight);
        // True when the full screen exceeds the usable area in either direction, e.g. a real
        // height of 1920 against 1794 usable pixels.
        return (realWidth > displayMetrics.widthPixels) || (realHeight > displayHeight);
    }

    public static void hideKeyboard(Activity activity, View currentFocus) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        currentFocus = activity.getCurrentFocus();
        // only when a view has focus
        if (currentFocus != null) {
            // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED on screen.
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Picks a format by age: within 24 hours of now, including any future time, gives the time
     * only, e.g. 3:05 PM; older dates in the current year give Jan 05; earlier years after 2012
     * give Jan 05, 2011. Zero and years up to 2012 give an empty string.
     */
    public static String formatTimestamp(long timestamp) {
        if (timestamp == 0) return "";

        Date messageDate = new Date(timestamp);
        // < 24 hours -> h:mm am/pm
        if ((System.currentTimeMillis() - timestamp) <= 24 * 60 * 60 * 1000) {
            return TIME_FORMAT.format(messageDate);
        }

        Calendar messageCal = Calendar.getInstance();
        messageCal.setTime(messageDate);

        // Compares calendar years, so a message from last December 31 shows the full date even
        // when it is only two days old.
        boolean isCurrentYear = messageCal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);

        // Current year -> MMM dd
        if (isCurrentYear) {
            return DATE_FORMAT_SHORT.format(messageDate);
        } else {
            // Previous year -> MMM dd, yyyy
            if (messageCal.get(Calendar.YEAR) > 2012) {
                return DATE_FORMAT_FULL.format(messageDate);
            } else {
                return "";
            }
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static void sendDeviceLoginReport(final HelloModel2 model) {
        // Runs only when both the saved name and timestamp match the model; getTimeStamp must
        // parse as a long or this throws NumberFormatException.
        if (SessionPreferences.getAdminConsoleHelloInfo().getHelloName().equals(model.getName()) && (SessionPreferences.getAdminConsoleHelloInfo().getTimestamp() == Long.parseLong(model.getTimeStamp()))) {
            DeviceInfo deviceInfo = new DeviceInfo(Build.MODEL, 1, Build.VERSION.RELEASE, ChatApplication.getInstance().getApiKey());
            // The token is fetched on an IO thread with results on the main thread; the token only
            // gates the call, since sendDeviceInfo gets the model id and device info, and errors
            // are printed rather than rethrown.
            MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap((Function<String, Publisher<ResponseBody>>) token -> ServiceFactory.getV11Service().sendDeviceInfo(model.getId(), deviceInfo)).subscribe(success -> {
                Logger.log("onSuccess", "done");
            }, (Consumer<Throwable>) Throwable::printStackTrace);
        }
    }
}
