/*
 * Opens the pose picker, and setUp waits until all five tabs exist and the last tab's grid has
 * poses. The tests check tab titles and counts, the library button, and the result of tapping a
 * pose. They also check that a stop and restart leave the grid counts unchanged.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.velviren.showfunny.bean.PoseTypeList;

/** The pose picker a camera starts for a result: five tabs of the poses bundled with the app. */
@RunWith(RobolectricTestRunner.class)
public class PoseChooseActivityTest {

	/**
	 * Tab titles in pager order; grid() matches pages by these names.
	 */
	private static final String[] TABS = { "趣拍", "情侣拍", "手拍", "杆拍", "他拍" };
	/**
	 * The number of bundled poses on each tab, in the same order as TABS.
	 */
	private static final int[] COUNTS = { 11, 11, 10, 10, 10 };

	private ActivityController<PoseChooseActivity> controller;
	private PoseChooseActivity picker;
	private ViewPager pager;

	@Before
	public void setUp() {
		Screens.startServer();
		controller = Robolectric.buildActivity(PoseChooseActivity.class).setup();
		picker = controller.get();
		pager = (ViewPager) picker.findViewById(R.id.pager);
		Screens.waitUntil(() -> pager.getAdapter().getCount() == 5 && grid(4).getCount() > 0);
	}

	/** The grid the pager shows on tab (the pager keeps its first pages). */
	private GridView grid(int tab) {
		for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
			// Pages are matched by the pose type name in their arguments rather than by position
			// in the fragment list.
			if (f.getView() != null && TABS[tab].equals(((PoseTypeList) f.getArguments().get("postTypeList")).getName())) {
				return (GridView) f.getView().findViewById(R.id.photo_wall);
			}
		}
		throw new AssertionError("no page " + tab);
	}

	@Test
	public void fiveTabsOfBundledPosesAndATapReturnsThePose() {
		for (int i = 0; i < 5; i++) {
			assertEquals(TABS[i], pager.getAdapter().getPageTitle(i));
			assertEquals(COUNTS[i], grid(i).getCount());
		}
		picker.findViewById(R.id.poseStorage).performClick();
		Screens.nextStarted(PoseActivtyMiddle.class);

		pager.setCurrentItem(2, false);
		GridView hand = grid(2);
		// Item 3 on the third tab is the fourth file, clap_04.png. Tapping it finishes the picker
		// with result code 9 and the path and type name as extras.
		hand.performItemClick(hand.getAdapter().getView(3, null, hand), 3, 3);
		assertTrue(picker.isFinishing());
		assertEquals(9, shadowOf(picker).getResultCode());
		Intent data = shadowOf(picker).getResultIntent();
		assertEquals("assets/shoupai/clap_04.png", data.getStringExtra("posepath"));
		assertEquals("手拍", data.getStringExtra("posetypename"));
	}

	/** Back from the pose library: the grids keep their poses once each. */
	@Test
	public void comingBackDoesNotRepeatThePoses() {
		// A full stop and restart cycle; if the screen loaded its poses again, the counts would
		// grow.
		controller.pause().stop();
		controller.restart().start().resume();
		Screens.waitUntil(() -> true);
		for (int i = 0; i < 5; i++) {
			assertEquals(COUNTS[i], grid(i).getCount());
		}
	}
}
