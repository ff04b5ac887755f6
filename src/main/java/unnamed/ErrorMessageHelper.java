package unnamed;

import android.util.SparseArray;

/**
 * Keeps the last error of the LAN device operations (device SDK codes and the app's own 5xxx
 * codes) and turns an error code into a message for the user.
 */
public final class ErrorMessageHelper {
    private static ErrorMessageHelper instance;

    private static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(1, "Incorrect user name or password");
        MESSAGES.put(2, "The device SDK is not initialized");
        MESSAGES.put(3, "Not logged in to the device");
        MESSAGES.put(4, "Invalid parameter");
        MESSAGES.put(5, "Connecting to the device failed");
        MESSAGES.put(6, "Not supported by the device");
        MESSAGES.put(7, "Connecting to the device failed");
        MESSAGES.put(91, "Not supported by the device");
        MESSAGES.put(5204, "The audio format of the device is not supported");
        MESSAGES.put(5600, "The network is not available");
        MESSAGES.put(5607, "A two-way audio is already running");
        MESSAGES.put(8201, "The stream is encrypted");
    }

    private volatile int lastError;

    private ErrorMessageHelper() {
    }

    public static synchronized ErrorMessageHelper getInstance() {
        if (instance == null) {
            instance = new ErrorMessageHelper();
        }
        return instance;
    }

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int errorCode) {
        this.lastError = errorCode;
    }

    /** The message for errorCode, e.g. "Incorrect user name or password (1)". */
    public String getErrorMessage(int errorCode) {
        String message = MESSAGES.get(errorCode);
        return (message != null ? message : "Operation failed") + " (" + errorCode + ")";
    }
}
