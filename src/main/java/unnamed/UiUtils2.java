package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class UiUtils2 {

    /**
     * Hours are not wrapped, so they can exceed two digits. For example, 3,725,000 ms elapsed
     * gives 01:02:05.
     */
    public static String formatElapsedTime(long startTimeMillis) {
        long diffSeconds = ((System.currentTimeMillis() - startTimeMillis) / 1000) ;
        long seconds = diffSeconds % 60;
        long minutes = (diffSeconds / 60)  % 60;
        long hours = (diffSeconds /60) / 60 ;
        // Format the timer display as HH:MM:SS
        String timerTextFormat = "%02d:%02d:%02d";

        String text = String.format(timerTextFormat, hours, minutes, seconds);
        return text;
    }

    /**
     * An excepted view keeps its state, but its descendants are still visited and changed unless
     * they are listed too.
     */
    public static void setEnabledExcept(View v, boolean enabled, View... exceptions) {
        // Check if the view is in the exceptions array
        if (!containsView(v, exceptions)) {
            // Enable/disable the view
            v.setEnabled(enabled);
        }

        // If the view is a ViewGroup, iterate over its children
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledExcept(vg.getChildAt(i), enabled, exceptions);
            }
        }
    }

    /**
     * Matches by identity, not equals. A null array matches nothing.
     */
    public static boolean containsView(View v, View[] exceptions) {
        if (exceptions != null) {
            for (View exception : exceptions) {
                if (v == exception) {
                    return true;
                }
            }
        }
        return false;
    }

}
