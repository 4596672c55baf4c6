/*
 * Tests the fans and following lists and user search against the server, using accounts from
 * Members.login, which switches the logged-in user each time it is called. follow calls the
 * controller directly and expects reply code 3. follows asks the other user's page whether they
 * are a friend. open starts FansAndAttentionListActivity with the list kind in put_data and waits
 * until the expected rows arrive. Checks after tapping a follow box are polled, because the box's
 * request completes later.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.my.UserCenter;

@RunWith(RobolectricTestRunner.class)
public class FansAndAttentionListActivityTest {

	private static void follow(String friendId) {
		// Members.reply runs the request with a handler and returns the message posted to it; the
		// follow is asserted to answer with what 3.
		assertEquals(3, Members.reply(h -> new LoginController(Members.ctx(), h).addAttention(Members.id(), friendId, 0)).what);
	}

	/** Whether the logged-in user follows that user, as the user's page reports it. */
	private static boolean follows(String userId) {
		return ((HomepageDataResult) Members.reply(h -> new Controller(Members.ctx(), h).getPersonpageData(0, 1, userId)).obj)
				.isFriend();
	}

	private static ListView open(int what, int rows) {
		Intent intent = new Intent(Members.ctx(), FansAndAttentionListActivity.class).putExtra("put_data", what);
		FansAndAttentionListActivity a = Robolectric.buildActivity(FansAndAttentionListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.mListView)).getRefreshableView();
		// The adapter also counts a header and a footer, so one fan row means a count of 3.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getCount() == rows + 2); // header, rows, footer
		return list;
	}

	@Test
	public void fansAndFollowingWithFollowBoxesAndUserSearch() {
		String followed = Members.login();
		String followedId = Members.id();
		String fan = Members.login();
		String fanId = Members.id();
		String me = Members.login();
		// me follows the first account, then fan follows me, so me has one fan and one followed
		// user before the lists open.
		follow(followedId);
		String meId = Members.id();
		Members.loginAs(fan);
		follow(meId);
		Members.loginAs(me);

		ListView fans = open(FansAndAttentionListActivity.INTO_FANS, 1);
		// Adapter position 1 is the first data row, just after the header.
		CheckBox back = (CheckBox) fans.getAdapter().getView(1, null, fans).findViewById(R.id.is_fans);
		assertEquals(fan, ((TextView) fans.getAdapter().getView(1, null, fans).findViewById(R.id.textcontent)).getText().toString());
		assertFalse(back.isChecked());
		back.performClick(); // follow back
		// Polling the fan's page confirms the server recorded the follow-back.
		Screens.waitUntil(() -> follows(fanId));
		fans.performItemClick(null, 1, 1);
		// Tapping the fan's row opens UserCenter with that fan's id.
		assertEquals(fanId, Screens.nextStarted(UserCenter.class).getStringExtra("userId"));

		ListView following = open(FansAndAttentionListActivity.INTO_ATTENTION, 2); // the fan followed back, then the other
		// The newest follow comes first, so the account followed at the start sits at position 2.
		assertEquals(followed, ((TextView) following.getAdapter().getView(2, null, following).findViewById(R.id.textcontent)).getText().toString());
		following.getAdapter().getView(2, null, following).findViewById(R.id.is_fans).performClick(); // unfollow
		Screens.waitUntil(() -> !follows(followedId));

		SearchFansAndAttention search = Robolectric.buildActivity(SearchFansAndAttention.class).setup().get();
		((EditText) search.findViewById(R.id.search_et)).setText(followed);
		search.findViewById(R.id.seach_top).performClick();
		ListView found = (ListView) search.findViewById(R.id.mList);
		Screens.waitUntil(() -> found.getAdapter() != null);
		// The count label shows the number of users found; the account's name is unique, so
		// exactly one matches.
		assertEquals("1人", ((TextView) search.findViewById(R.id.serarch_lab_count)).getText().toString());
		found.getAdapter().getView(0, null, found).findViewById(R.id.is_fans).performClick(); // follow from the search
		Screens.waitUntil(() -> follows(followedId));
	}

	@Test
	public void aFanTappedWhileTheListReloadsOnComingBack() {
		// One fan is enough here: the tap must still resolve to the row already shown while the
		// reload is pending.
		String fan = Members.login();
		String fanId = Members.id();
		String me = Members.login();
		String meId = Members.id();
		Members.loginAs(fan);
		follow(meId);
		Members.loginAs(me);
		ListView fans = open(FansAndAttentionListActivity.INTO_FANS, 1);
		ReflectionHelpers.callInstanceMethod(fans.getContext(), "onRestart"); // back on the list: its first page is asked again
		fans.performItemClick(null, 1, 1); // before that page arrives
		// The tap uses the rows shown before the reload, so the fan's id is still the one passed
		// on.
		assertEquals(fanId, Screens.nextStarted(UserCenter.class).getStringExtra("userId"));
	}
}
