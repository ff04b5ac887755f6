/*
 * Handles a native crash by showing a crash toast and then, on a background thread, capturing
 * recent logcat output into a private timestamped file. After a three-second pause, that thread
 * posts a message to a handler created in onCreate, which finishes the activity and kills the
 * process. The context and mHandler fields are set before the thread starts, and the thread relies
 * on both.
 */
package com.hikvision.hikconnect.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This Activity used to deal with native code crash: save error log into
 * internal storage & kill current process
 */
public class NativeCrashActivity extends RootActivity {

	private final static String TAG = "NativeCrashActivity";
	private Context context = null;
	/* 延迟重启消息 */
	private static final int DELAY_RESTART_MSG = 1000;
	/* 延迟时间毫秒 */
	private static final int DELAY_MILLIS = 3000;
	/* 延迟消息的handler */
	private Handler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.native_crash_page);

		context = this;
		// The no-argument Handler binds to the looper of onCreate's thread, so handleMessage runs
		// on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case DELAY_RESTART_MSG :
						finish();
						// Ends the whole process, not just this activity.
						android.os.Process.killProcess(android.os.Process.myPid());
						break;
					default :
						break;
				}
			}
		};
		//显示程序崩溃
		Utils.showToast(this, R.string.app_crashed);
		new Thread(){
			public void run() {
				// Stays empty if logcat cannot start, so an empty report file is still written.
				String logText = "";

				// Native crash reporting
				Process logcat = null;
				try {
					// The -d flag dumps and exits, -t 100 keeps only the latest 100 lines, and -v
					// threadtime adds timestamps and thread ids.
					logcat = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "100", "-v", "threadtime"});
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (logcat != null) {
					//读取错误日志
					logText = IOUtil.readStream(logcat.getInputStream());
					logcat.destroy();
				}
				//保存错误日志到文件
				LogUtil.infoLog(TAG, "saveCrashInfoToFile:" + saveCrashInfoToFile(context, logText));
				LogUtil.infoLog(TAG, "logText:" + logText);

				try {
					// An interrupt cuts the wait short, but the kill message is still sent.
					Thread.sleep(DELAY_MILLIS);
				} catch (InterruptedException e) {
					LogUtil.errorLog("NativeCrashActivity", "error : ", e);
				}

				mHandler.sendEmptyMessage(DELAY_RESTART_MSG);
			};
		}.start();

		
	}

	private static String saveCrashInfoToFile(Context context, String crashInfo) {
		String reportFileName = "crash-" + System.currentTimeMillis() + ".cr";
		FileOutputStream trace = null;
		try {
			trace = context.openFileOutput(reportFileName, Context.MODE_PRIVATE);
			trace.write(crashInfo.getBytes());
			trace.flush();
			trace.close();
			return reportFileName;
		} catch (FileNotFoundException fnfe) {
			LogUtil
					.errorLog(
							"NativeCrashActivity",
							"an error occured while writing report file..."
									+ reportFileName, fnfe);
		} catch (IOException ioe) {
			LogUtil
					.errorLog(
							"NativeCrashActivity",
							"an error occured while writing report file..."
									+ reportFileName, ioe);
		} finally {
			// Also runs after the close in the try block; closing a FileOutputStream again has no
			// effect.
			if (trace != null) {
				try {
					trace.close();
				} catch (IOException e) {
					LogUtil.errorLog("NativeCrashActivity", "error : ", e);
				}
			}
		}
		// Reached only on a write failure, so the caller logs null as the file name.
		return null;
	}

}
