/*
 * Pairs the device with a sound-code source through SoundAcceptHelperIfly and shows the pairing
 * status in one text view. The helper is created in onCreate with this activity as its listener.
 * It decodes only between onResume and onPause. The buttons start pairing, or reset it and restart
 * decoding, or close the screen. The outcome comes back through onPairCodeFinishIfly. The activity
 * stays registered with MyApplication from onCreate until onDestroy.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.util.MyApplication;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.obsalin.soundacceptlib.SoundAcceptHelperIfly;

public class SoundSetActivity extends Activity implements SoundAcceptHelperIfly.SoundCodeAcceptListenerIfly{
	
	/**
	 * Built in onCreate, so it is non-null by the time onResume, onPause and the click handler use
	 * it.
	 */
	private SoundAcceptHelperIfly soundAcceptHelper;
	@ViewInject(R.id.back_btn_sound)
	private ImageButton back_btn_sound;
	@ViewInject(R.id.text_matching)
	private TextView text_matching;
	@ViewInject(R.id.btn_matching)
	private LinearLayout btn_matching;
	@ViewInject(R.id.btn_reset)
	private LinearLayout btn_reset;
	@ViewInject(R.id.img_matching)
	private ImageView img_matching;
	@ViewInject(R.id.img_reset)
	private ImageView img_reset;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soundset);
        // Must follow setContentView: injection looks up the ViewInject ids in the soundset
        // layout, and without it every view field stays null.
        ViewUtils.inject(this);
		MyApplication.getInstance().addActivity(this,getClass().getName());  //将当前的活动添加到活动管理器中

        soundAcceptHelper = new SoundAcceptHelperIfly(this, this);
    }
	
	@Override
	protected void onResume() {
		// Decoding is active only while the screen is in the foreground; onPause stops it, so each
		// resume starts it again.
		soundAcceptHelper.startDecode();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 离开界面时停止录音解码, 回来时onResume重新开始
		soundAcceptHelper.stopDecode();
		super.onPause();
	}



	    /**
	     * One xUtils handler serves all three ids and branches on the clicked view's id.
	     */
	    @OnClick({R.id.back_btn_sound, R.id.btn_matching, R.id.btn_reset})
		 private void onClickMethods(View v)
	   		{

				switch (v.getId())
	   			{
				case R.id.back_btn_sound:
					finish();
					break;
				case R.id.btn_matching:
		   			// The pairing result comes later through onPairCodeFinishIfly, so the text
		   			// only shows that pairing is in progress.
		   			soundAcceptHelper.startPairCode();
	                text_matching.setText("正在配对");
	                text_matching.invalidate();
					break;
				case R.id.btn_reset:
	                // 停止配对的时候提示要重新开始配对
	                soundAcceptHelper.resetPairCode();
	                text_matching.setText("开始配对");
	                text_matching.invalidate();
	                // 开始接收解码状态 (先停下正在进行的解码)
	                soundAcceptHelper.stopDecode();
	                soundAcceptHelper.startDecode();
					break;

					default:
						break;

	   		     }

	   		} 

	
	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(getClass().getName());  //将该活动从管理器中移除
		super.onDestroy();
	}


	@Override
	public void onPairCodeFinishIfly(boolean success) {
		// Pairing is stopped only on success; on failure only the text changes, and the helper is
		// left as it is.
		if (success) {
			// 配对成功
			// 停止配对
			text_matching.setText("配对成功");
			text_matching.invalidate();
			soundAcceptHelper.stopPairCode();

		} else {
			// 显示重新配对状态
			text_matching.setText("配对失败，重新配对");
			text_matching.invalidate();
		}

	}

	/**
	 * Received codes are not used on this screen; only the pairing result drives the UI.
	 */
	@Override
	public void onAcceptReferenceCodeIfly(String code) {

	}

	@Override
	public void onAcceptOriginalCodeIfly(int code) {

	}
	}
