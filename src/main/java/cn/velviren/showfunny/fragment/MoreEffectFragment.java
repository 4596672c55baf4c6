/*
 * Shows in a grid the effects of one effect class, which getInstance passes in the arguments under
 * "effectclass". Rows matching the class's typeId are read from the database into a list that
 * EffectAdapter shares. The adapter also holds the controller, whose download messages arrive on
 * the handler; a successful download rereads the database so the grid reflects it.
 */
package cn.velviren.showfunny.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.adapter.EffectAdapter;
import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.EffectClass;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyProgress;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MoreEffectFragment extends Fragment {

	private EffectClass effectClass;
	private GridView gridView;

	private EffectAdapter effectAdaper;
	private DbUtils dbUtils;
	
	private Controller controller;

	private List<Effect> listEffect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root view.
		return inflater.inflate(R.layout.pose_choose_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViewById(view);
		initView();
	}

	private void findViewById(View view) {
		gridView = (GridView) view.findViewById(R.id.photo_wall);
	}

	/**
	 * Bound to the creating thread's looper, so the progress HUD and the grid are updated on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// DOWN_LOAD_START opens the progress HUD. DOWN_LOAD_SUCCEED and DOWN_LOAD_FAIL change its
			// text and close it 500 ms later.
			case Business.DOWN_LOAD_SUCCEED:
				MyProgress.changeProgressHUD("下载成功...");
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						MyProgress.dismisProgressHUD();
					}
				}, 500);
				//更新数据
				displayData();
				break;
			case Business.DOWN_LOAD_START:
				MyProgress.showProgressHUD(getActivity(), "正在下载...", false, false,
						null);
				break;
			case Business.DOWN_LOAD_FAIL:
				MyProgress.changeProgressHUD("下载失败...");
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						MyProgress.dismisProgressHUD();
					}
				}, 500);
				break;
			}
		};
	};

	/**
	 * 显示数据
	 */
	private void displayData(){
		try {
			// Clears the shared list and refills it from the database. When the query returns null
			// or nothing, the list stays empty and setList is not called.
			listEffect.clear();
			List<Effect> temp=dbUtils.findAll(Selector.from(Effect.class).where("typeId","=",Integer.valueOf(effectClass.getTypeId())));
			if(temp!=null&&temp.size()>0){
				listEffect.addAll(temp);
				effectAdaper.setList(listEffect);
			}
		}catch (DbException e){
			e.printStackTrace();
		}
	}

	private void initView() {
		Bundle b = getArguments();
		if (b != null) {
			// Precondition: displayData reads effectClass.getTypeId() and parses it with
			// Integer.valueOf, so the arguments must carry an EffectClass whose typeId is numeric.
			effectClass = (EffectClass) b.get("effectclass");
		}
		controller = new Controller(getActivity(), handler);
		dbUtils = DbUtils.create(getActivity());
		listEffect = new ArrayList<Effect>();
		effectAdaper = new EffectAdapter(getActivity(), listEffect,
				controller);
		gridView.setAdapter(effectAdaper);
		displayData();
	}

	/**
	 * Use this instead of the constructor so that the bundle holding "effectclass" is attached
	 * before onViewCreated reads it.
	 */
	public static MoreEffectFragment getInstance(Bundle b) {
		MoreEffectFragment mf = new MoreEffectFragment();
		mf.setArguments(b);
		return mf;
	}
}
