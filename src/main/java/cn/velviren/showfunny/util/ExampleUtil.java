/*
 * Shows a short Toast from any thread by posting it to the main looper, so it appears after any
 * work already queued on the main thread.
 */
package cn.velviren.showfunny.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ExampleUtil {

	/**
	 * 可以在任何线程调用，在主线程显示
	 */
	public static void showToast(final String toast, final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
