/*
 * A popup menu with three buttons: one opens the Bluetooth list screen, one opens the about
 * screen, and one toggles a pose flag stored through SPUtils under "pose_switch". Each time the
 * popup is shown as a drop-down, the pose button's text and icon are refreshed from the stored
 * flag. Each dismiss notifies the DismissLinstener.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.velviren.showfunny.AboutUsActivity;
import cn.velviren.showfunny.BluetoothListV4;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.util.SPUtils;

public class MyPopWindown extends PopupWindow implements View.OnClickListener{

	private Context context;

	private Button btPose;

	private DismissLinstener dismissLinstener;
	
	public void setDismissLinstener(DismissLinstener dismissLinstener) {
		this.dismissLinstener = dismissLinstener;
	}

	public MyPopWindown(Context context, View mView, int width, int height) {
		super(mView, width, height);
		this.context = context;
		mView.findViewById(R.id.bt_bluetooth).setOnClickListener(this);
		btPose = (Button) mView.findViewById(R.id.bt_pose);
		btPose.setOnClickListener(this);
		mView.findViewById(R.id.bt_aboutus).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(1));

	}
	/**
	 * 设置状态
	 */
	private void openPose(){
		btPose.setText(R.string.open_pose);
		Drawable drawable= context.getResources().getDrawable(R.drawable.icon_posesopen);
		// setCompoundDrawables draws with the drawable's own bounds. Without setBounds those
		// bounds are empty and the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btPose.setCompoundDrawables(drawable,null,null, null);
	}
	/**
	 * 设置状态
	 */
	private void closePose(){
		btPose.setText(R.string.close_pose);
		Drawable drawable= context.getResources().getDrawable(R.drawable.icon_posesclose);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btPose.setCompoundDrawables(drawable,null,null, null);
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		// The stored flag defaults to false, so the first show displays the closed state.
		boolean flag = (Boolean) SPUtils.get(context, "pose_switch", false);
		if(flag){
			openPose();
		}else{
			closePose();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bluetooth:
			Intent intent = new Intent(context,BluetoothListV4.class);
			context.startActivity(intent);
			break;
		case R.id.bt_aboutus:
			Intent aboutUsIntent = new Intent(context,AboutUsActivity.class);
			context.startActivity(aboutUsIntent);
			break;
		case R.id.bt_pose:
			// Flips the stored flag, saves it, then updates the button. For example, stored false
			// becomes true, is saved, and the open text and icon are shown.
			boolean flag = (Boolean) SPUtils.get(context, "pose_switch", false);
			if(flag){flag = false;}else{
				flag = true;
			}
			SPUtils.put(context, "pose_switch", flag);
			if(flag){
				openPose();
			}else{
				closePose();
			}
			// return, not break, keeps the popup open after toggling. The other two buttons fall
			// through to dismiss.
			return;
		}
		dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		dismissLinstener.dismissCallBack();
	}
	
	public interface DismissLinstener{
		public void dismissCallBack();
	}
}
