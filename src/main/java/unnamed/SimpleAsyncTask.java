package unnamed;

import android.os.AsyncTask;

/**
 * Loads the LAN devices off the main thread (the first read comes from their store), then tells
 * the callback on the main thread.
 */
public final class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {

    /** Told on the main thread once the local devices are loaded. */
    public interface TaskCallback {
        void onLoadComplete();
    }

    private final TaskCallback callback;

    public SimpleAsyncTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LocalDeviceManager.getInstance().getLocalDevices();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onLoadComplete();
    }
}
