package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elrelix.chat_implementation.models.conversation.Conversation;

/**
 * Puts the number of unread messages on the app's launcher icon, through the launchers' badge
 * broadcast (BADGE_COUNT_UPDATE); launchers that do not listen for it show no number.
 */
public final class AppBadgeUtils {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private AppBadgeUtils() {
    }

    /**
     * Counts the unread messages of the stored conversations and posts that number; 0 clears the
     * badge. The conversations are read on the main thread, where the repository is used.
     */
    public static void updateBadgeCount(final Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int count = 0;
            for (Conversation conversation : ChatRealmRepository.getConversations()) {
                count += conversation.getUnreadMessagesCount();
            }
            setBadgeCount(context, count);
        });
    }

    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent != null ? launchIntent.getComponent() : null;
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
