package com.videogo.common;

import android.os.AsyncTask;

/**
 * The app's background task: the platform AsyncTask (work in doInBackground off the main
 * thread, results on it), plus a plain {@link #cancel()}.
 *
 * @param <Params>   type of the execute arguments
 * @param <Progress> type of the progress values
 * @param <Result>   type of the result
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** Cancels the task, interrupting its work if it already runs; onPostExecute is then not called. */
    public final boolean cancel() {
        return cancel(true);
    }
}
