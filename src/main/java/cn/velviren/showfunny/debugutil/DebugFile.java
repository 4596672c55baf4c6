/*
 * Debug-only log that sends each entry to logcat and appends it, timestamped, to debug_log.txt in
 * the app's files directory; release builds return at once.
 */
package cn.velviren.showfunny.debugutil;

import android.content.Context;
import android.util.Log;

import cn.velviren.showfunny.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调试日志：调试版把每条记录加上时间追加到debug_log.txt
 */
public class DebugFile {
	private static final String TAG = "DebugFile";
	/**
	 * Created from the first context passed in; later contexts are ignored.
	 */
	private static DebugFile debugFile;
	private File file;

	private DebugFile(Context context) {
		file = new File(context.getApplicationContext().getFilesDir(), "debug_log.txt");
	}

	public static synchronized DebugFile getInstance(Context context) {
		if (debugFile == null) {
			debugFile = new DebugFile(context);
		}
		return debugFile;
	}

	/**
	 * Synchronized so entries from different threads do not interleave in the file.
	 */
	public synchronized void writeLog(String title, String content) {
		if (!BuildConfig.DEBUG) {
			return;
		}
		Log.d(TAG, title + ": " + content);
		FileWriter writer = null;
		try {
			// Append mode keeps earlier entries; the writer is closed in finally even if write
			// fails.
			writer = new FileWriter(file, true);
			// Each entry is two lines: time and title, then content.
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " "
					+ title + "\n" + content + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
