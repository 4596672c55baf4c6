/*
 * Shows a wrap-content popup with a sound-settings entry and a Bluetooth entry. showPopupWindow
 * toggles it: it opens it below the anchor view if hidden, and dismisses it if showing. A tap on
 * either entry first dismisses the popup and then starts the matching activity.
 */
package cn.velviren.showfunny.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.velviren.showfunny.BluetoothListV4;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.SoundSetActivity;

public class MyPopuWindow extends PopupWindow implements OnClickListener
{

	private Activity context;
	private View mView;
	private View top;
	int height;

	public MyPopuWindow(Activity context)
	{
		super(context);
		this.context = context;

		init(context);
	}

	private void init(Activity context)
	{
		mView = LayoutInflater.from(context).inflate(R.layout.my_popu, null);
		mView.findViewById(R.id.sound_set).setOnClickListener(this);
		mView.findViewById(R.id.bluetooh_set).setOnClickListener(this);
		top = mView.findViewById(R.id.top);
		setContentView(mView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void showPopupWindow(View parent, int with)
	{
		if (!this.isShowing())
		{
			height = top.getHeight();
			System.out.println("height--->" + with);
			// The vertical offset is a sixth of the passed width, drawn upward: with 600 the popup
			// is shifted 100 pixels up over the anchor.
			this.showAsDropDown(parent, 0, -with / 6);
		}
		else
		{
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		this.dismiss();
		Intent intent = new Intent();
		switch (v.getId())
		{

		case R.id.sound_set:
			intent.setClass(v.getContext(), SoundSetActivity.class);
			v.getContext().startActivity(intent);
			break;

		case R.id.bluetooh_set:
			int sdkInt = Build.VERSION.SDK_INT;
			// The Bluetooth list opens only on API level 18 (JELLY_BEAN_MR2) or later; older
			// devices get a short toast instead.
			if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				intent.setClass(v.getContext(), BluetoothListV4.class);
				v.getContext().startActivity(intent);
			}
			else
			{
				Toast.makeText(v.getContext(), R.string.unblue, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
