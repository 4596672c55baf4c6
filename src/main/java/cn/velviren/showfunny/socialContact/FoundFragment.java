/*
 * Hosts three child pages (hot, gavelock and tag) in a ViewPager under three text tabs.
 * onCreateView inflates the layout and injects the annotated views, and onViewCreated then fills
 * the page list and attaches the adapter and page listener, so injection must come first. Tapping
 * a tab moves the pager, and selecting a page recolours the tabs so only the current one is pink.
 * Returning to page 0 also refreshes the hot page. The search icon instead asks the hosting
 * SocialContactActivity to switch to its tab 3.
 */
package cn.velviren.showfunny.socialContact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.socialContact.foundfragment.GavelockFragment;
import cn.velviren.showfunny.socialContact.foundfragment.HotFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends Fragment{
	@ViewInject(R.id.fan_text)private TextView fanText;
	@ViewInject(R.id.set_text)private TextView setText;
	@ViewInject(R.id.message_text)private TextView messageText;
	@ViewInject(R.id.view_pager)private ViewPager vePager;
	/**
	 * Shared by the adapter and the page listener; the listener's cast needs index 0 to hold the
	 * HotFragment.
	 */
	private List<Fragment>fragments=new ArrayList<Fragment>();
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragments.add(new HotFragment());
		fragments.add(new GavelockFragment());
		fragments.add(new cn.velviren.showfunny.socialContact.foundfragment.TagFragment());
		// The child fragment manager is used because the pages live inside this fragment rather
		// than the activity.
		vePager.setAdapter(new PagerAdapter(getChildFragmentManager(),fragments));
		vePager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.found_framgent, null);
		ViewUtils.inject(this,mView);
		return mView;
	}
	/**
	 * Tab indexes are fan_text 0, message_text 1 and set_text 2, matching the colouring in
	 * onPageSelected.
	 */
	@OnClick({R.id.fan_text,R.id.message_text,R.id.set_text,R.id.search_image})
    public void onClick(View view){
		
       switch (view.getId()) {
		case R.id.fan_text:
			vePager.setCurrentItem(0);
			break;
		case R.id.message_text:
			vePager.setCurrentItem(1);
			break;
		case R.id.set_text:
			vePager.setCurrentItem(2);
			break;
		case R.id.search_image:
			((SocialContactActivity)getActivity()).setTabSelection(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pages are served straight from the given list, and a null list becomes an empty one, so
	 * getCount returns 0.
	 */
	public   class PagerAdapter extends FragmentStatePagerAdapter {
		
		private List<Fragment> mList;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}


		public PagerAdapter(
				FragmentManager fm,List<Fragment> list) {
			super(fm);
			if (list != null) {
				this.mList = list;
			} else {
				this.mList = new ArrayList<Fragment>();
			}
			notifyDataSetChanged();
		}
		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public CharSequence getPageTitle(int arg0) {
			return "aaaa";
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every existing page as gone, so the
			// pager fetches pages again from getItem.
			return POSITION_NONE;
		}

	}
	
	
	public class  MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				((HotFragment)fragments.get(arg0)).onRefresh(null);
				fanText.setTextColor(getResources().getColor(R.color.text_pink));
				messageText.setTextColor(getResources().getColor(R.color.white));
				setText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1:
				fanText.setTextColor(getResources().getColor(R.color.white));
				messageText.setTextColor(getResources().getColor(R.color.text_pink));
				setText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				fanText.setTextColor(getResources().getColor(R.color.white));
				messageText.setTextColor(getResources().getColor(R.color.white));
				setText.setTextColor(getResources().getColor(R.color.text_pink));
				break;
			default:
				break;
			}
		}
		
	}
	
}
