/*
 * Exits the app: the background step releases the app service manager and logs the account out,
 * then the UI step finishes every registered activity and the main tab activity, moves the given
 * activity's task back, finishes it and kills this process. Both constructor arguments must be
 * non-null, as onPostExecute uses them.
 */
package unnamed;

import android.app.Activity;

import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.common.HikAsyncTask;

public final class ExitTask extends HikAsyncTask {
    private CustomApplication application;
    private Activity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        AppServiceManager.getInstance().release();
        AccountLoginService.getInstance().logout(application, false);
        return 0;
    }

    @Override
    protected final void onPostExecute(Object object) {
        if (((Integer) object).intValue() == 0) {
            ActivityRegistry.getInstance().finishAll();
            if (application.mainTabActivity != null) {
                application.mainTabActivity.finish();
            }
            activity.moveTaskToBack(true);
            activity.finish();
            // Killing the process comes last, after every finish call has been made.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public ExitTask(CustomApplication application, Activity activity) {
        this.application = null;
        this.activity = null;
        this.application = application;
        this.activity = activity;
    }
}
