/*
 * Shows a four-row settings list and handles each tapped row by its position. Rows 0 to 2 open a
 * share dialog or another screen. Row 3 starts an update check through the static
 * UmengUpdateAgent. It first installs a listener that turns the result into an update dialog or a
 * toast. onDestroy clears that listener again, so the agent's callback no longer points at this
 * activity.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.AdvancedSetAdapte;
import cn.velviren.showfunny.util.Contsant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.UMSocialServiceInstance;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 高级设置 (相机设置弹窗里打开): 分享, 意见反馈, 关于我们, 检查更新
 */
public class AdvancedSet extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_set);
		((TextView) findViewById(R.id.title)).setText("高级设置");
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.mList);
		list.setAdapter(new AdvancedSetAdapte(this));
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The listener is held by the static UmengUpdateAgent and captures this activity, so
		// clearing it here stops a late check result from showing a dialog or toast on a finished
		// screen.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 顺序与R.array.set一致: 分享, 意见反馈, 关于我们, 检查更新
		switch (position) {
		case 0:
			DialogUtils.showShareUrlDialog(this,
					Contsant.appendRequesturl(this, R.string.share_dowonload),
					UMSocialServiceInstance.getUMSocialServiceShareInstance());
			break;
		case 1:
			startActivity(new Intent(this, Feedbook.class));
			break;
		case 2:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case 3:
			// With wifi-only off, the check also runs on mobile data. With auto popup off, the
			// agent leaves showing the dialog to the listener installed below.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case UpdateStatus.Yes: // has update
						UmengUpdateAgent.showUpdateDialog(AdvancedSet.this, updateInfo);
						break;
					case UpdateStatus.No: // has no update
						Toast.makeText(AdvancedSet.this, R.string.version, Toast.LENGTH_SHORT).show();
						break;
					case UpdateStatus.NoneWifi: // none wifi
						Toast.makeText(AdvancedSet.this, "没有wifi连接, 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case UpdateStatus.Timeout: // time out
						Toast.makeText(AdvancedSet.this, R.string.time_out, Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			// Starts the check, whose result arrives later through the listener just set; any
			// status the switch does not match produces no feedback at all.
			UmengUpdateAgent.update(this);
			break;
		}
	}
}
