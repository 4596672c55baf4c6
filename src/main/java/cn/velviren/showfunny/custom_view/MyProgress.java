/*
 * A Dialog-based progress HUD driven through static methods. showProgressHUD builds a themed
 * dialog with the progress layout, an optional message, centered placement and a light dim, then
 * shows it. changeProgressHUD updates the message of the HUD on screen, and dismisProgressHUD
 * closes it. dismiss clears both static fields, which lets the next showProgressHUD build a new
 * HUD.
 */
package cn.velviren.showfunny.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.velviren.showfunny.R;

/**
 * Only one HUD exists at a time, held in the static dialoghud. mContext keeps the last Context
 * passed in until the HUD is dismissed.
 */
public
class MyProgress extends Dialog {
	private static MyProgress dialoghud;
	private static Context mContext;

	public MyProgress(Context context) {
		super(context);
		mContext = context;

	}

	public MyProgress(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public static MyProgress changeProgressHUD(CharSequence message) {
		if (dialoghud == null || !dialoghud.isShowing()) {
			// Returns null when no HUD is showing. Otherwise a null or empty message hides the
			// text view instead of showing blank text.
			return null;
		}

		TextView txt = (TextView) dialoghud.findViewById(R.id.message);
		txt.setText(message);
		txt.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		return dialoghud;

	}

	@SuppressWarnings("deprecation")
	public static MyProgress showProgressHUD(Context context,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		mContext = context;
		// A second call while a HUD is up returns null and leaves its message unchanged, though
		// mContext has already been overwritten above.
		if (dialoghud != null && dialoghud.isShowing()) {
			return null;
		}

		dialoghud = new MyProgress(mContext, R.style.ProgressHUD);
		dialoghud.setTitle("");
		dialoghud.setContentView(R.layout.progress_hud);
		if (message == null || message.length() == 0) {
			dialoghud.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialoghud.findViewById(R.id.message);
			txt.setText(message);
		}
		dialoghud.setCancelable(cancelable);
		dialoghud.setOnCancelListener(cancelListener);
		dialoghud.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialoghud.getWindow().getAttributes();
		// dimAmount runs from 0 (no dim) to 1 (fully dark); 0.2 keeps the content behind mostly
		// visible.
		lp.dimAmount = 0.2f;
		dialoghud.getWindow().setAttributes(lp);
		dialoghud.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialoghud.show();
		return dialoghud;
	}

	public static void dismisProgressHUD() {
		if (dialoghud != null && dialoghud.isShowing()) {
			dialoghud.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		dialoghud = null;
		mContext = null;
	}

}
