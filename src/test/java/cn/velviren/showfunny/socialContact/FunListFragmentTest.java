/*
 * Tests the photo feed that SocialContactActivity shows first, against the server, with accounts
 * from Members. open builds the activity and waits until the feed's adapter holds the expected
 * rows plus a header and a footer. row and photo shift indexes by one for the header, so row(0) is
 * the first photo. refresh calls the fragment's onRefresh directly and waits until the first item
 * object is replaced. Checks that follow network calls poll with Screens.waitUntil instead of
 * idling the looper.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.WelcomeActivity;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.socialContact.my.UserCenter;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class FunListFragmentTest {
	/**
	 * Set by show; row, photo and refresh all read these.
	 */
	private SocialContactActivity activity;
	private ListView list;

	private void open(int rows) {
		show(Robolectric.buildActivity(SocialContactActivity.class).setup().get());
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2); // header, rows, footer
	}

	/**
	 * Kept apart from open so that a screen started another way, such as from the welcome page,
	 * can be used too.
	 */
	private void show(SocialContactActivity a) {
		activity = a;
		list = ((PullToRefreshListView) activity.findViewById(R.id.mListView)).getRefreshableView();
	}

	private View row(int i) {
		// Adapter position i + 1 skips the header, so i counts photos from 0.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private ListPhoto photo(int i) {
		return (ListPhoto) list.getAdapter().getItem(i + 1);
	}

	@Test
	public void feedPagesOf20RefreshAndLoadNext() {
		Members.login();
		// 21 posts fill one page of 20 and leave one for the next page.
		for (int i = 0; i < 21; i++) {
			Members.post("p" + i, "tag", "cat");
		}
		open(20);
		// Newest first: the last post, p20, heads the first page.
		assertEquals("p20", photo(0).getDesc());
		list.getAdapter().getView(21, null, list).performClick(); // the "load more" footer
		// The second page adds one row: 20 + 1 rows plus header and footer gives 23.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 23);
		assertEquals("p0", photo(20).getDesc());
		refresh();
		// After a refresh only the first page is left: 20 rows plus header and footer gives 22.
		assertEquals(22, list.getAdapter().getCount());
	}

	/** Pull to refresh: the first page comes again from the server. */
	private void refresh() {
		final Object before = list.getAdapter().getItem(1);
		((FunListFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh(null);
		// The check compares by identity, so the refresh counts as done once a new object sits at
		// position 1.
		Screens.waitUntil(() -> list.getAdapter().getItem(1) != before);
	}

	@Test
	public void praiseCommentAndReply() {
		String me = Members.login();
		final int photoId = Members.post("mine", "tag", "cat");
		String other = Members.login();
		// The other user comments first, so the comment sent below becomes the second review.
		Members.reply(h -> new Controller(Members.ctx(), h).reviewPhoto(photoId, "nice", ""));
		Members.loginAs(me);
		open(1);
		row(0).findViewById(R.id.praise_bt).performClick();
		row(0).findViewById(R.id.talk_bt).performClick();
		EditText text = (EditText) activity.findViewById(R.id.message);
		text.setText("hello");
		activity.findViewById(R.id.send_message).performClick();
		// Waiting for the second review before refreshing makes the refreshed page include it.
		Screens.waitUntil(() -> photo(0).getReviews().size() == 2);
		refresh();
		assertTrue(photo(0).isPraise());
		assertEquals(1, photo(0).getPraises().size());
		assertEquals("hello", photo(0).getReviews().get(1).getReview());
		row(0).findViewById(R.id.praise_bt).performClick(); // cancel
		((LinearLayout) row(0).findViewById(R.id.review_content)).getChildAt(0).performClick();
		assertEquals("回复" + other + "：", text.getText().toString());
		text.append("thanks");
		activity.findViewById(R.id.send_message).performClick();
		Screens.waitUntil(() -> photo(0).getReviews().size() == 3);
		refresh();
		assertTrue(!photo(0).isPraise() && photo(0).getPraises().isEmpty());
		assertEquals("thanks", photo(0).getReviews().get(2).getReview());
		// The reply records the user it answers as its parent.
		assertEquals(other, photo(0).getReviews().get(2).getParentUserName());
	}

	@Test
	public void shareReportDownloadStickerAndAvatar() {
		Members.login();
		final String otherId = Members.id();
		Members.post("theirs", "tag", "dog");
		Members.login();
		// After following the poster, the feed is expected to hold that one photo.
		assertEquals(3, Members.reply(h -> new LoginController(Members.ctx(), h).addAttention(Members.id(), otherId, 0)).what);
		open(1);
		View row = row(0);
		row.findViewById(R.id.share_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.qqShare).performClick();
		// Each share-dialog action reports by toast, so the test polls the latest toast's text.
		Screens.waitUntil(() -> activity.getString(R.string.share_ok).equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.share_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick(); // confirm
		Screens.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.share_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
		// The downloaded image is looked for in the public DCIM folder under the name 1.png.jpg.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1.png.jpg").exists());
		((ViewGroup) row.findViewById(R.id.stickers)).getChildAt(0).performClick();
		Intent tag = Screens.nextStarted(TagPhotoListAndSharePersion.class);
		// A sticker tap opens the tag page in sticker mode, with the sticker's file name as the
		// tag.
		assertEquals("sticker", tag.getStringExtra("flag"));
		assertEquals("dog_1.jpeg", tag.getStringExtra("tagName"));
		row.findViewById(R.id.user_photo).performClick();
		assertEquals(otherId, Screens.nextStarted(UserCenter.class).getStringExtra("userId"));
	}

	@Test
	public void touristGetsTheRegisterDialog() {
		Members.login();
		Members.post("any", "tag", "cat");
		Robolectric.buildActivity(WelcomeActivity.class).setup().get().goMain(null); // "随便看看"
		show(Screens.openNext(SocialContactActivity.class));
		// A tourist's feed size is not known in advance, so any row beyond the header and footer
		// is enough.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		CheckBox praise = (CheckBox) row(0).findViewById(R.id.praise_bt);
		praise.performClick();
		// For a tourist the praise box stays unchecked, and a dialog offers login instead.
		assertFalse(praise.isChecked());
		Button login = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.woman);
		assertEquals("去登录", login.getText().toString());
		login.performClick();
		// The dialog's login button leads back to WelcomeActivity.
		Screens.nextStarted(WelcomeActivity.class);
	}
}
