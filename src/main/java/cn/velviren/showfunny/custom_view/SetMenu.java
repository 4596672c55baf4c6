/*
 * Popup settings menu with three checkboxes and an advanced-settings button. init restores each
 * box from SettingsPerf, and onCheckedChanged writes each change back. The touch and pro boxes
 * also post a message to the Handler passed in by the caller, so the host screen can react.
 * showPopupWindow opens or closes the popup, and the advanced button starts the AdvancedSet
 * activity.
 */
package cn.velviren.showfunny.custom_view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.velviren.showfunny.AdvancedSet;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.ArrayList;
import java.util.List;

//设置弹窗
public class SetMenu  extends PopupWindow implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{
	private String TAG = "SetMenu";
	private Activity context;
	private View mView;
	private Handler handler;
	int height;

	private View top;
	
	/**
	 * Index order follows the adds in init: 0 is fd_cb, 1 is touch_cb and 2 is pro_cb; the get
	 * calls in init rely on this order.
	 */
	private List<CheckBox> CheckBoxs; 
	
	/**
	 * Default shared preferences, written only when fd_cb changes.
	 */
	private SharedPreferences sharedPreferences;
	
	public SetMenu(Activity context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		init(context);
	}
	
	private void init(Activity context){
        mView = LayoutInflater.from(context).inflate(R.layout.set_menu, null);
        mView.findViewById(R.id.advanced).setOnClickListener(this);

        top = mView.findViewById(R.id.top);
        
        CheckBoxs = new ArrayList<CheckBox>();
        CheckBoxs.add((CheckBox)mView.findViewById(R.id.fd_cb));
    	CheckBoxs.add((CheckBox)mView.findViewById(R.id.touch_cb));
    	CheckBoxs.add((CheckBox)mView.findViewById(R.id.pro_cb));
    	Log.v(TAG, "---------------pro_cb:"+SettingsPerf.getTakeMode(this.context, "ISPRO"));
        Log.v(TAG, "---------------touch_cb:"+SettingsPerf.getTakeMode(this.context, "ISTOUCH"));
        // The ISPRO, ISTOUCH and ISAUTOSTABILISE keys are the same ones that onCheckedChanged
        // saves to.
        CheckBoxs.get(2).setChecked(SettingsPerf.getTakeMode(this.context, "ISPRO"));
        CheckBoxs.get(1).setChecked(SettingsPerf.getTouchMode(this.context, "ISTOUCH"));
        CheckBoxs.get(0).setChecked(SettingsPerf.getTakeMode(this.context, "ISAUTOSTABILISE"));
    	
    	// Listeners are attached only after the saved states are restored, so those setChecked
    	// calls do not re-save values or post messages to the handler.
    	for(int i = 0; i < CheckBoxs.size(); i++){
        	CheckBoxs.get(i).setOnCheckedChangeListener(this);
        }
        
        this.context = context;
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		setContentView(mView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.advanced:{
				Intent i = new Intent(context, AdvancedSet.class);
				context.startActivity(i);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Acts as a toggle: one call shows the popup at the given gravity and offset, and the next
	 * call while it is showing dismisses it.
	 */
	public void showPopupWindow(LinearLayout parent, int gravity, int x, int y) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, gravity, x, y);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
		switch (buttonView.getId()) {
			case R.id.fd_cb:{
				Log.v(TAG, "----------------fd_cb-----------arg1:"+arg1);
				SharedPreferences.Editor editor = sharedPreferences.edit(); 
				// fd_cb is stored twice: under preference_auto_stabilise in the default
				// preferences, and as ISAUTOSTABILISE in SettingsPerf, which init reads back.
				editor.putBoolean("preference_auto_stabilise", arg1); 
				editor.apply();
				
				SettingsPerf.setTakeMode(context, "ISAUTOSTABILISE", arg1);
				break;
			}
			
			case R.id.touch_cb:{
				Log.v(TAG, "----------------touch_cb-----------arg1:"+arg1);
				SettingsPerf.setTakeMode(context, "ISTOUCH", arg1);
				Bundle bundle = new Bundle();
				// The bundle value is read back from SettingsPerf just after saving, not taken
				// straight from arg1.
				bundle.putBoolean("istouch", SettingsPerf.getTakeMode(context, "ISTOUCH"));
				Message msg = new Message();
				msg.setData(bundle);
				// The receiving handler tells the two cases apart by what: 1000 carries the
				// istouch flag and 1001 carries the ispro flag.
				msg.what = 1000;
				handler.sendMessage(msg);
				break;
			}
			case R.id.pro_cb:{
				Log.v(TAG, "----------------pro_cb-----------arg1:"+arg1);
				SettingsPerf.setTakeMode(context, "ISPRO", arg1);
				Bundle bundle = new Bundle();
				bundle.putBoolean("ispro", SettingsPerf.getTakeMode(context, "ISPRO"));
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 1001;
				handler.sendMessage(msg);
				break;
			}
		
			default:
				break;
		}
	}
}
