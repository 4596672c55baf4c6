/*
 * Tests private letters between two users on the test server. The friend follows me and sends me a
 * letter, then the session returns to me. The test checks the conversation list and its refresh,
 * and opening a conversation. It then picks the friend from the search over my fans and sends a
 * new letter, which must appear in the thread and clear the input.
 */
package cn.velviren.showfunny.socialContact.my;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.Talk;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.Members;

@RunWith(RobolectricTestRunner.class)
public class PrivateletterTest {

	private static ListView list(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.mListView)).getRefreshableView();
	}

	@Test
	public void conversationsPickSomeoneAndSend() {
		String me = Members.login();
		String meId = Members.id();
		String friend = Members.login();
		String friendId = Members.id();
		Members.reply(h -> new LoginController(Members.ctx(), h).addAttention(friendId, meId, 0)); // a fan of mine
		// The letter is sent while the friend is logged in, addressed to my id, so it shows up in
		// my conversation list.
		assertEquals(500, Members.reply(h -> new Controller(Members.ctx(), h).saveTalk("hello", meId)).what);
		Members.loginAs(me);

		PrivateletterList conversations = Robolectric.buildActivity(PrivateletterList.class).setup().get();
		ListView rows = list(conversations);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getCount() == 3); // header, one conversation, footer
		// Identity is compared, not equality. After the refresh, row 1 must hold a new object
		// while the count stays at 3, so the conversation is reloaded rather than appended a
		// second time.
		final Object first = rows.getAdapter().getItem(1);
		conversations.onRefresh(null); // pull to refresh
		Screens.waitUntil(() -> rows.getAdapter().getItem(1) != first);
		assertEquals(3, rows.getCount());
		// Position 1 is the one conversation after the header, and opening it must pass the
		// friend's id.
		rows.performItemClick(null, 1, 1);
		assertEquals(friendId, Screens.nextStarted(Privateletter.class).getStringExtra("friendId"));

		conversations.findViewById(R.id.search_bt).performClick();
		PrivateLetterSearch search = Screens.openNext(PrivateLetterSearch.class);
		ListView fans = (ListView) search.findViewById(R.id.mList);
		// The search's fan list has no header or footer, so the single fan sits at position 0.
		Screens.waitUntil(() -> fans.getAdapter() != null && fans.getCount() == 1);
		fans.performItemClick(null, 0, 0);
		Privateletter letter = Screens.openNext(Privateletter.class);
		assertEquals(friend, ((android.widget.TextView) letter.findViewById(R.id.title_tv)).getText().toString());
		ListView talks = list(letter);
		// The thread's three items are the header, the friend's letter and the footer. After
		// sending, the count is 4 and the new letter is item 2, just before the footer.
		Screens.waitUntil(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 3);
		((EditText) letter.findViewById(R.id.message)).setText("hi there");
		letter.findViewById(R.id.send_message).performClick();
		Screens.waitUntil(() -> talks.getAdapter().getCount() == 4);
		assertEquals("hi there", ((Talk) talks.getAdapter().getItem(2)).getContent());
		assertEquals("", ((EditText) letter.findViewById(R.id.message)).getText().toString());
	}
}
