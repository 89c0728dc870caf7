/*
 * Finds the current process's name from the first line of /proc/pid/cmdline and keeps both the pid
 * and the name in static fields. A successful lookup is never repeated, while a null result leaves
 * the cache empty, so the next call tries again.
 */
package unnamed;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessNameUtil {
    public static String cachedProcessName;

    public static int cachedPid;

    public static String getProcessName() {
        if (cachedProcessName == null) {
            if (cachedPid == 0) {
                cachedPid = android.os.Process.myPid();
            }
            cachedProcessName = readCmdline(cachedPid);
        }
        return cachedProcessName;
    }

    public static String readCmdline(int pid) {
        String cmdIn;
        if (pid <= 0) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // The capacity of 25 covers "/proc/" (6) plus at most 10 int digits plus "/cmdline"
            // (8), which totals 24.
            String path = new StringBuilder(25).append("/proc/").append(pid).append("/cmdline").toString();
            reader = openProcFile(path);
            // cmdline ends in NUL characters, and trim strips them as characters at or below a
            // space, so "app:remote\0" becomes "app:remote".
            cmdIn = reader.readLine().trim();
        } catch (IOException e) {
            return null;
        } finally {
            kQ.a(reader);
        }
        return cmdIn;
    }

    public static BufferedReader openProcFile(String path) throws IOException {
        // Disk reads are allowed only while the reader is opened; the earlier policy comes back in
        // finally even when opening throws.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            return new BufferedReader(new FileReader(path));
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }
}
