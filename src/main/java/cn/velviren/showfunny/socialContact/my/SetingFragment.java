/*
 * Settings list shown inside SocialContactActivity. The view is inflated and injected in
 * onCreateView, then given a SetingsAdpater in onViewCreated. A tap is dispatched by row position:
 * 1 opens the feedback screen, 3 runs a manual update check through the Umeng update agent and
 * reports the outcome, and 4 clears the stored user and closes the host activity. Other positions
 * do nothing.
 */
package cn.velviren.showfunny.socialContact.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.velviren.showfunny.Feedbook;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.socialContact.my.adpater.SetingsAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 设置
 */
public class SetingFragment extends Fragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.mList)
	private ListView mListView;
	private Activity mActivity ;
	private LinearLayout top ;
	public SetingFragment(LinearLayout top) {
		this.top = top;
	}
	/**
	 * The framework re-creates fragments through this no-argument constructor, in which case top
	 * stays null.
	 */
	public SetingFragment() {
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// mListView is non-null here because onCreateView, which injects it, always runs before
		// onViewCreated.
		mListView.setAdapter(new SetingsAdpater(getActivity()));
		mListView.setOnItemClickListener(this);
		mActivity = getActivity();
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the layout_* attributes of the layout's root view are not applied.
		View mView = inflater.inflate(R.layout.seting_list, null);
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onDestroy() {
		// The listener set on the static agent is an anonymous class that refers to this fragment,
		// so it is cleared to stop later callbacks reaching a destroyed fragment.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Positions are raw list positions matching the adapter's rows.
		switch (position) {
		case 1:
			intent.setClass(getActivity(), Feedbook.class);
			startActivity(intent);
			break;
		case 3:
			// The cast throws ClassCastException if this fragment is hosted by any other activity.
			SocialContactActivity activity2 = (SocialContactActivity) getActivity();
			activity2.issetTabSelection=false;
			// The check may run on any network and shows no dialog of its own; the listener below
			// decides what the user sees.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(){
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			        switch (updateStatus) {
			        case UpdateStatus.Yes: // has update
			            UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
			            break;
			        case UpdateStatus.No: // has no update
			            Toast.makeText(getActivity(), getResources().getString(R.string.version), Toast.LENGTH_SHORT)
			                    .show();
			            break;
			        case UpdateStatus.NoneWifi: // none wifi
			            Toast.makeText(getActivity(), "没有wifi连接, 只在wifi下更新", Toast.LENGTH_SHORT).show();
			            break;
			        case UpdateStatus.Timeout: // time out
			            Toast.makeText(getActivity(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT)
			                    .show();
			            break;
			    }
			}});
			// Starts the check asynchronously; the outcome arrives in onUpdateReturned.
			UmengUpdateAgent.update(getActivity());
			break;
		case 4:
			// 清空用户信息
			 User.getInstance(getActivity()).clearUser();
			// Closes the host activity once the stored user has been cleared.
			getActivity().finish();
			break;
		}

	}
}
