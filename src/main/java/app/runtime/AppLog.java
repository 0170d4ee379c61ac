/*
 * Static logger that sends messages at or above a minimum priority to logcat and appends warnings
 * and errors, with stack traces, to a dated text file. Every level helper ends in println, which
 * filters by minLevel, writes to logcat and calls writeToFile for WARN and above. writeToFile
 * resolves the file lazily and writes a device header when it creates the file. setVersion records
 * the version shown in that header and installs an uncaught-exception handler that logs the crash
 * before passing it on.
 */
package app.runtime;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import config.SettingsHolder;

import app.format.DateFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;

public class AppLog {
    private static int versionCode;
    private static final DateFormatter DATE_FORMATTER = DateFormatter.getInstance("yyyy-MM-dd HH:mm:ss");
    private static String versionName;
    /**
     * Defaults to 0, which is below every Log priority constant, so everything is logged until
     * setLevel raises it.
     */
    private static volatile int minLevel;
    private static volatile File logFile = null;

    private AppLog() {
    }

    public static int verbose(String tag, String msg) {
        return log(Log.VERBOSE, tag, msg);
    }

    public static int verbose(String tag, String msg, Throwable e) {
        return println(Log.VERBOSE, tag, msg, e);
    }

    public static int debug(String tag, String msg) {
        return log(Log.DEBUG, tag, msg);
    }

    public static void setVersion(int versionCode, String versionName) {
        AppLog.versionCode = versionCode;
        AppLog.versionName = versionName;

        var defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // Wraps whichever handler is installed at the moment of the call, so a crash still reaches
        // that handler after being logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleUncaught(defaultUEH, t, e));
    }

    public static int info(String tag, String msg) {
        return log(Log.INFO, tag, msg);
    }

    public static int log(int priority, String tag, @Nullable String msg) {
        return println(priority, tag, msg, null);
    }

    private static void handleUncaught(@Nullable Thread.UncaughtExceptionHandler defaultUEH, Thread t, Throwable e) {
        println(Log.ERROR, "MyUEH", t.getName(), e);
        // If minLevel is above ERROR, println skipped the crash entirely, so it is written to the
        // file directly here; otherwise println has already written it.
        if (Log.ERROR < minLevel) {
            writeToFile(Log.ERROR, "MyUEH", t.getName(), e);
        }

        if (defaultUEH != null) {
            defaultUEH.uncaughtException(t, e);
        }
    }

    private static File getLogFile() {
        if (logFile == null) {
            synchronized (AppLog.class) {
                if (logFile == null) {
                    // The date is taken only once, so the process keeps appending to the file of
                    // the day it first logged, even past midnight. The double-checked lock on the
                    // volatile field builds the File a single time.
                    String date = DateFormatter.getInstance("yyyyMMdd").format(Calendar.getInstance().getTime());
                    String fileName = "cat_" + date + ".txt";
                    logFile = new File(SettingsHolder.getAppPrefs().getLogDir(), fileName);
                }
            }
        }
        return logFile;
    }

    public static int warn(String tag, String msg) {
        return log(Log.WARN, tag, msg);
    }

    public static int warn(String tag, String msg, Throwable e) {
        return println(Log.WARN, tag, msg, e);
    }

    public static int println(int priority, String tag, @Nullable String msg, @Nullable Throwable e) {
        // A filtered message returns 0 and reaches neither logcat nor the file.
        if (priority < minLevel) {
            return 0;
        }

        // With a throwable, the logcat text is the message, a newline and the full stack trace;
        // the method returns whatever Log.println reports.
        int logLevel = Log.println(
                priority,
                tag,
                e == null ? msg : String.format("%s\n%s", msg, Log.getStackTraceString(e))
        );

        if (priority >= Log.WARN) {
            writeToFile(priority, tag, msg, e);
        }

        return logLevel;
    }

    private static void writeDeviceInfo(PrintStream out, String versionName, int versionCode) {
        out.println("----------------------------------------");
        out.println("| Log info for debug only");
        out.println("| brand:        " + Build.BRAND);
        out.println("| board:        " + Build.BOARD);
        out.println("| model:        " + Build.MODEL);
        out.println("| display:      " + Build.DISPLAY);
        out.println("| release:      " + Build.VERSION.RELEASE);
        out.println("| sdk:          " + Build.VERSION.SDK_INT);
        out.println("| version_name: " + versionName);
        out.println("| version_code: " + versionCode);
        out.println("----------------------------------------");
        out.println();
        out.flush();
    }

    public static void setLevel(int minLevel) {
        AppLog.minLevel = minLevel;
    }

    public static int debug(String tag, String msg, Throwable e) {
        return println(Log.DEBUG, tag, msg, e);
    }

    public static int error(String tag, String msg) {
        return log(Log.ERROR, tag, msg);
    }

    public static int error(String tag, String msg, Throwable e) {
        return println(Log.ERROR, tag, msg, e);
    }

    public static void writeToFile(int priority, String tag, String msg, @Nullable Throwable e) {
        var file = getLogFile();

        // Existence is checked before the append stream creates the file, so the header goes only
        // into a new file. Missing parent directories are created first.
        boolean newFileCreated = !file.exists();
        if (newFileCreated) {
            var parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }

        try (var fos = new FileOutputStream(file, true);
             var out = new PrintStream(fos)) {
            if (newFileCreated) {
                writeDeviceInfo(out, versionName, versionCode);
            }

            out.format(
                    "[%s %s]$ %s\n",
                    DATE_FORMATTER.format(System.currentTimeMillis()),
                    tag,
                    msg
            );
            if (e != null) {
                e.printStackTrace(out);
            }
            out.flush();
        } catch (IOException ex) {
            // Ignore
        }
    }

    public static int getLogLevel() {
        return minLevel;
    }
}
