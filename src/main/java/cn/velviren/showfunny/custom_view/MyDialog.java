/*
 * A Dialog that reports every dismiss to the OnCancelLinstener given in the constructor or the
 * setter. The listener is called after the dialog has closed.
 */
package cn.velviren.showfunny.custom_view;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog{

	private OnCancelLinstener onCancelLinstener;

	public MyDialog(Context context,int theme, OnCancelLinstener onCan) {
		super(context,theme);
		this.onCancelLinstener = onCan;
	}
	public void setOnCancelLinstener(OnCancelLinstener onCancelLinstener) {
		this.onCancelLinstener = onCancelLinstener;
	}
	public interface OnCancelLinstener{
		public void onCancel();

	}

	@Override
	public void dismiss() {
		super.dismiss();
		onCancelLinstener.onCancel();

	}



}
