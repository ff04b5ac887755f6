package unnamed;

import android.content.Context;
import android.os.Build;

import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Last-chance handler for uncaught exceptions: writes the stack trace to
 * {@code <files>/crash/crash-<ms>.log}, then hands the exception to the handler it replaced.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    public static Context context;
    /** The handler that was installed before this one. */
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            writeLog(thread, throwable);
        } catch (Throwable ignored) {
            // the log is best effort; the crash itself must still go on
        }
        if (defaultHandler != null && defaultHandler != this) { // set twice when the Application is created again in one process
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeLog(Thread thread, Throwable throwable) throws Exception {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        LogUtil.errorLog("CrashHandler", "uncaught in " + thread.getName(), throwable);
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
        try {
            writer.write("model: " + Build.MODEL + "\nandroid: " + Build.VERSION.RELEASE
                    + "\nthread: " + thread.getName() + "\n\n" + trace);
        } finally {
            writer.close();
        }
    }
}
