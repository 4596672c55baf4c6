/*
 * Tests the UserCenter screen under Robolectric against the app's backend, using the Members and
 * Screens helpers. The first test has one account post 12 photos and then opens that account's
 * centre after a later login. It checks the header, paging from 9 photos to 12 without repeats,
 * that each tap on the follow box sends one relation request and moves the fan count to 1 and back
 * to 0, and the recommend and private-letter screens. The second test checks that tapping a photo
 * while a pull-to-refresh reply is pending still opens that photo.
 */
package cn.velviren.showfunny.socialContact.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.InviteFriendActivity;
import cn.velviren.showfunny.socialContact.Members;
import cn.velviren.showfunny.socialContact.PhotoDetails;
import cn.velviren.showfunny.socialContact.my.adpater.FanFanAdapter;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/** The follow requests the tap sends (Business prints each request's url as it queues it). */
	private static int followRequests(Runnable tap) {
		// The real stdout is kept so the finally block can restore it even when the tap throws;
		// otherwise later output would keep going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush makes each printed url reach the buffer before it is read.
		System.setOut(new PrintStream(buf, true));
		try {
			tap.run();
		} finally {
			System.setOut(out);
		}
		// Counts occurrences of the path: "a/app/relation/x\nb/app/relation/y\n" splits into 3
		// pieces, so the result is 2.
		return buf.toString().split("/app/relation/").length - 1;
	}

	private static HomepageDataResult page(String userId) {
		// Asks the server, through a Controller, for userId's homepage data and casts the reply's
		// obj, so the fan count is read from the backend rather than from the screen.
		return (HomepageDataResult) Members.reply(h -> new Controller(Members.ctx(), h).getHomepageData(0, 20, userId)).obj;
	}

	@Test
	public void headerPagesWithoutRepeatsFollowAndUnfollowOncePerTapRecommendAndLetter() {
		// This first account is the one being viewed, and the 12 posts below are made under it.
		String other = Members.login();
		String otherId = Members.id();
		for (int i = 0; i < 12; i++) {
			Members.post("p" + i, "tag", "cat");
		}
		// A second login before the screen opens, so the follow taps below come from this session
		// and change otherId's fan count.
		Members.login();
		UserCenter a = Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("userId", otherId)).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.photo_wall)).getRefreshableView();
		// The first page shows 9 of the 12 photos, and the rest come only after the bottom is
		// reached.
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 9);
		assertEquals(other, ((TextView) a.findViewById(R.id.user_name)).getText().toString());
		// The header shows the total of 12, not the 9 rows loaded.
		assertEquals("12", ((TextView) a.findViewById(R.id.picture_number)).getText().toString());
		a.onScrollStateChanged(new GridView(a) {
			public int getLastVisiblePosition() {
				return getCount() - 1;
			}
		}, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // scrolled to the bottom
		Screens.waitUntil(() -> grid.getCount() == 12);
		// A set catches any photo that is repeated across pages: 12 distinct ids from 12 rows
		// means none repeats.
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 12; i++) {
			ids.add(((FanFanAdapter) grid.getAdapter()).getItem(i).getPhotoId());
		}
		assertEquals(12, ids.size());

		// A tap that queued two requests would give 2 here.
		assertEquals(1, followRequests(() -> a.findViewById(R.id.attention_cb).performClick()));
		// The fan count changes after the request completes, so the test polls the server until it
		// does.
		Screens.waitUntil(() -> page(otherId).getFansCount() == 1);
		assertTrue(a.findViewById(R.id.attention_cb).isShown()); // followed: the box to unfollow with
		assertEquals(1, followRequests(() -> a.findViewById(R.id.attention_cb).performClick()));
		Screens.waitUntil(() -> page(otherId).getFansCount() == 0);

		a.findViewById(R.id.recommend).performClick();
		Intent recommend = Screens.nextStarted(InviteFriendActivity.class);
		assertTrue(recommend.getBooleanExtra("isRecommend", false));
		assertEquals(otherId, recommend.getStringExtra("userBId"));
		// The private-letter button sits in the menu that this tap opens, so it is tapped second.
		a.findViewById(R.id.filter).performClick(); // the menu slides in
		a.findViewById(R.id.privateletter).performClick();
		Intent letter = Screens.nextStarted(Privateletter.class);
		assertEquals(otherId, letter.getStringExtra("friendId"));
		assertEquals(other, letter.getStringExtra("userName"));
	}

	@Test
	public void tapWhileRefreshIsPendingOpensThatPhoto() {
		Members.login();
		int photo = Members.post("p", "tag", "cat");
		UserCenter a = Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("userId", Members.id())).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.photo_wall)).getRefreshableView();
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 1);
		// Starts a refresh whose reply has not arrived, so the grid still holds the old list when
		// row 0 is tapped.
		a.onRefresh(null); // pull to refresh; its reply has not arrived yet
		grid.performItemClick(null, 0, 0);
		assertEquals(String.valueOf(photo), Screens.nextStarted(PhotoDetails.class).getStringExtra("photoId"));
	}
}
