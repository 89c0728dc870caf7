/*
 * Builds two launcher shortcuts, one opening the new-message contact picker and one opening the QR
 * code screen, and publishes or disables them through ShortcutManager. publishShortcuts replaces
 * the app's dynamic shortcuts with both, and disableShortcuts2 disables them by the same string
 * IDs, so those IDs must stay in step with the builders. Both entry points do nothing below N_MR1,
 * where ShortcutManager does not exist.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.jalviria.R;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity;

import java.util.Arrays;

public class ShortcutHelper {
    /**
     * TargetApi only silences lint, so callers of this public builder must check the version
     * themselves, as the two entry points do.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo createNewMessageShortcut(Context context) {
        // The new-message contact picker, which the main screen's FAB opens as well.
        final Intent newMessageIntent = new Intent(context, NewMessageContactPickerActivity.class);
        // ShortcutInfo rejects intents that have no action, so each intent gets ACTION_VIEW.
        newMessageIntent.setAction(Intent.ACTION_VIEW);

        // The last intent is the one launched, and the main activity beneath it forms the back
        // stack, so Back returns to the main screen.
        final Intent[] intentArray = new Intent[]{createMainIntent(context), newMessageIntent};

        // Ranks 1 and 2 place this shortcut ahead of the QR code one.
        return new ShortcutInfo.Builder(context, "NEW_MESSAGE_SHORTCUT")
                .setShortLabel("New Message")
                .setLongLabel("Compose a new message")
                .setIcon(Icon.createWithResource(context, R.drawable.ic_circle_plus_blue_24dp))
                .setIntents(intentArray)
                .setRank(1)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo createQrCodeShortcut(Context context) {
        final Intent qrCodeConnectionIntent = ConnectQrCodeActivity.createIntent(context, 1);
        qrCodeConnectionIntent.setAction(Intent.ACTION_VIEW);

        final Intent[] intentArray = new Intent[]{createMainIntent(context), qrCodeConnectionIntent};

        return new ShortcutInfo.Builder(context, "QR_CODE_SHORTCUT")
                .setShortLabel("QR Code")
                .setLongLabel("Scan or show your QR Code")
                .setIcon(Icon.createWithResource(context, R.drawable.ic_qr_24dp_blue))
                .setIntents(intentArray)
                .setRank(2)
                .build();
    }

    /**
     * Disables the new-message and QR code shortcuts.
     */
    public static void disableShortcuts2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            shortcutManager.disableShortcuts(Arrays.asList("NEW_MESSAGE_SHORTCUT", "QR_CODE_SHORTCUT"));
        }
    }

    /**
     * Publishes the new-message and QR code shortcuts as dynamic shortcuts.
     */
    public static void publishShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            final ShortcutInfo newMessageShortcut = createNewMessageShortcut(context);
            final ShortcutInfo qrCodeShortcut = createQrCodeShortcut(context);

            // This replaces the whole dynamic set, so calling it again just republishes the same
            // two shortcuts.
            shortcutManager.setDynamicShortcuts(Arrays.asList(newMessageShortcut, qrCodeShortcut));
        }
    }

    public static Intent createMainIntent(Context context) {
        final Intent i = new Intent(context, MainActivity.class);
        i.setAction(Intent.ACTION_VIEW);

        return i;
    }
}
