/*
 * Exercises the My tab of the social hub against the test server under Robolectric. Each test sets
 * up users and photos through Members, opens SocialContactActivity and taps the My tab. It takes
 * MyFragment as the second top-level fragment and reaches the tab's inner pages through page,
 * which scans MyFragment's child fragment manager. The first test walks the header, message,
 * invitation and settings entries. The second checks that a bottom scroll made while offline still
 * lets the next page load once the network is restored.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.velviren.showfunny.Feedbook;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.my.FanFanFragment;
import cn.velviren.showfunny.socialContact.my.MessageFragment;
import cn.velviren.showfunny.socialContact.my.PrivateletterList;
import cn.velviren.showfunny.socialContact.my.SetingFragment;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	/**
	 * Returns the first child fragment of the requested type that already has a view, or null. A
	 * fragment that is added but not yet laid out does not count, so callers can wait for a
	 * non-null result to know a page is ready to be searched.
	 */
	static <T extends Fragment> T page(MyFragment my, Class<T> cls) {
		for (Fragment f : my.getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f) && f.getView() != null) {
				return cls.cast(f);
			}
		}
		return null;
	}

	@Test
	public void headerPagesFeedbackUpdateAndInvitation() {
		// The photo is posted as me and reviewed by a second fresh user, then the session returns
		// to me. The header should therefore show one photo and the message list should hold one
		// review from someone else.
		String me = Members.login();
		final int photoId = Members.post("mine", "tag", "cat");
		Members.login();
		Members.reply(h -> new Controller(Members.ctx(), h).reviewPhoto(photoId, "nice", ""));
		Members.loginAs(me);
		SocialContactActivity a = Robolectric.buildActivity(SocialContactActivity.class).setup().get();
		a.findViewById(R.id.my).performClick();
		// Two fragments in the activity's manager means the My fragment has been added after the
		// feed, which is why index 1 is taken below.
		Screens.waitUntil(() -> a.getSupportFragmentManager().getFragments().size() == 2);
		MyFragment my = (MyFragment) a.getSupportFragmentManager().getFragments().get(1);
		// the header's own views: the feed's rows (tab 0, first in the tree) also hold a user_name, the author's
		View header = my.getView();
		Screens.waitUntil(() -> me.equals(((TextView) header.findViewById(R.id.user_name)).getText().toString()));
		// The picture count reads "1" because exactly one photo was posted as this user.
		assertEquals("1", ((TextView) header.findViewById(R.id.picture_number)).getText().toString());
		assertEquals(View.VISIBLE, header.findViewById(R.id.bow).getVisibility());
		assertEquals(1, grid(my).getCount());

		a.findViewById(R.id.message_text).performClick();
		Screens.waitUntil(() -> page(my, MessageFragment.class) != null);
		ListView messages = (ListView) page(my, MessageFragment.class).getView().findViewById(R.id.mList);
		Screens.waitUntil(() -> messages.getCount() == 2); // the 私信 row and one review
		View letters = messages.getAdapter().getView(0, null, messages);
		assertEquals("私信", ((TextView) letters.findViewById(R.id.textcontent)).getText().toString());
		messages.performItemClick(letters, 0, 0);
		Screens.nextStarted(PrivateletterList.class);

		a.findViewById(R.id.invitation).performClick();
		// The default of true makes the assert fail if the extra is missing; the invitation entry
		// must start the invite screen with isRecommend set to false.
		assertFalse(Screens.nextStarted(InviteFriendActivity.class).getBooleanExtra("isRecommend", true));

		a.findViewById(R.id.set_text).performClick();
		Screens.waitUntil(() -> page(my, SetingFragment.class) != null);
		ListView settings = (ListView) page(my, SetingFragment.class).getView().findViewById(R.id.mList);
		// Settings row 1 must start the feedback screen, and row 3 must raise a toast with the
		// version text.
		settings.performItemClick(null, 1, 1);
		Screens.nextStarted(Feedbook.class);
		settings.performItemClick(null, 3, 3);
		Screens.waitUntil(() -> a.getString(R.string.version).equals(ShadowToast.getTextOfLatestToast()));
		// row 4, logout: SetingFragmentTest
	}

	@Test
	public void aBottomScrollWhileOfflineSkipsNoPageOfMyPhotos() {
		// Posting 21 photos gives one more than the 20 the grid first shows, so a second page
		// holds exactly one photo.
		Members.login();
		for (int i = 0; i <= 20; i++) {
			Members.post("p" + i, "tag", "cat");
		}
		SocialContactActivity a = Robolectric.buildActivity(SocialContactActivity.class).setup().get();
		a.findViewById(R.id.my).performClick();
		Screens.waitUntil(() -> a.getSupportFragmentManager().getFragments().size() == 2);
		MyFragment my = (MyFragment) a.getSupportFragmentManager().getFragments().get(1);
		Screens.waitUntil(() -> page(my, FanFanFragment.class) != null && grid(my).getCount() == 20);
		GridView grid = grid(my);
		// Selecting the last loaded cell (index 19 of 20) and idling the looper leaves the grid at
		// its bottom, so an idle scroll state asks for the next page.
		grid.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The first idle-scroll event runs with no active network. The saved network info is then
		// restored and the event repeated. The final wait for 21 cells only passes if that offline
		// attempt did not use up the request for the second page.
		shadowOf(cm).setActiveNetworkInfo(null);
		page(my, FanFanFragment.class).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(cm).setActiveNetworkInfo(online);
		page(my, FanFanFragment.class).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.waitUntil(() -> grid.getCount() == 21);
	}

	/**
	 * Unwraps the GridView inside the FanFanFragment page's pull-to-refresh view. That page must
	 * exist with a view; otherwise page returns null and this call throws.
	 */
	private static GridView grid(MyFragment my) {
		return ((PullToRefreshGridView) page(my, FanFanFragment.class).getView().findViewById(R.id.photo_wall))
				.getRefreshableView();
	}
}
