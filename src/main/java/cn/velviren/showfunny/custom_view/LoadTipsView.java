/*
 * A RelativeLayout that inflates a loading-tips layout into itself and switches between two
 * states: a progress bar while loading, and a tip text for reloading. The show methods make the
 * whole view visible and set the two children to opposite visibilities. goneView hides everything
 * at once.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;

/**
 * @描述 加载提示页面
 */
public class LoadTipsView extends RelativeLayout {

	private View mView;
	private TextView mTipsTv;
	private ProgressBar mProgressBar;
	
	public LoadTipsView(Context context) {
		super(context);
		init(context);
	}

	public LoadTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		// Because attachToRoot is true, inflate returns this view itself. Visibility, background
		// and click calls on mView therefore act on the whole LoadTipsView.
		mView = LayoutInflater.from(context).inflate(R.layout.load_tips_layout, this, true);
		mTipsTv = (TextView) mView.findViewById(R.id.load_tv);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.pro_bar);
	}
	
	/** 设置背景（如：透明） */
	public void setBackground(int resid){
		// Ids of zero or below are ignored, so passing 0 cannot clear the background.
		if(resid >0)
		mView.setBackgroundResource(resid);
	}
	
	/** 设置点击重新加载数据接口 */
	public void setOnReloadDataListener(final LoadTipsListener listener){
		if(listener != null){
			mView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored while the progress bar is showing, so reloadData fires only
					// in the reload state.
					if(mTipsTv.getVisibility() == View.VISIBLE){
						listener.reloadData();
					}
				}
			});
		}
	}
	
	public interface LoadTipsListener{
		/** 重新加载数据 */
		void reloadData();
	}
	
	/** 显示进度条 */
	public void showProgressBar(){
		mView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mTipsTv.setVisibility(View.GONE);
	}
	
	/** 显示重新加载布局 */
	public void showReload(){
		mView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mTipsTv.setVisibility(View.VISIBLE);
	}
	
	/** 是否显示重新加载 */
	public boolean isShowReload(){
		return (mView.getVisibility() == View.VISIBLE && mTipsTv.getVisibility() == View.VISIBLE);
	}
	
	/** 是否显示加载动画 */
	public boolean isShowLoad(){
		return (mView.getVisibility() == View.VISIBLE && mProgressBar.getVisibility() == View.VISIBLE);
	}
	
	/** 隐藏 */
	public void goneView(){
		mView.setVisibility(View.GONE);
	}
}
