/*
 * Drives the photo details screen and the feed against the test server. The first test has another
 * user review my photo. From the details row it then sends a comment, replies to that review,
 * praises and reports the photo, reads the stored photo back through ImageController, and taps my
 * own avatar to bring the hub to its My tab. The second test runs with native graphics and posts
 * photos whose picture URLs were never loaded. It renders their tag overlay to pixels, in the
 * details screen and in the refreshed feed. post, tags and details build and locate those rows,
 * and assertTagsShow does the pixel comparison.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.bean.SavePhoto;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.ImageController;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.my.FanFanFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsTest {

	@Test
	public void detailsWithReviewsCommentReplyPraiseReportAndOwnAvatar() throws Exception {
		String me = Members.login();
		final int photoId = Members.post("mine", "tag", "cat");
		String other = Members.login();
		Members.reply(h -> new Controller(Members.ctx(), h).reviewPhoto(photoId, "nice", ""));
		Members.loginAs(me);
		// The hub is built before the details screen, so a running instance exists for the later
		// avatar tap and its broadcast to reach.
		ActivityController<SocialContactActivity> social = Robolectric.buildActivity(SocialContactActivity.class).setup();
		Intent intent = new Intent(Members.ctx(), PhotoDetails.class).putExtra("photoId", "" + photoId);
		PhotoDetails a = Robolectric.buildActivity(PhotoDetails.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mListView);
		Screens.waitUntil(() -> list.getAdapter() != null);
		// The adapter's view at position 0 is the photo's row. Its review_content holds one child
		// per review, which is one at this point.
		View row = list.getAdapter().getView(0, null, list);
		LinearLayout reviews = (LinearLayout) row.findViewById(R.id.review_content);
		assertEquals(1, reviews.getChildCount());

		row.findViewById(R.id.talk_bt).performClick();
		EditText text = (EditText) a.findViewById(R.id.message);
		text.setText("hello");
		a.findViewById(R.id.send_message).performClick();
		Screens.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Tapping a review fills the input with a reply prefix naming that review's author, so the
		// text sent next becomes a reply rather than a plain comment.
		reviews.getChildAt(0).performClick(); // reply to the other's review
		assertEquals("回复" + other + "：", text.getText().toString());
		text.append("thanks");
		a.findViewById(R.id.send_message).performClick();
		Screens.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// Rebinding the row with itself as convertView refreshes the same review_content in place.
		// reviews then holds the other user's review, my comment and my reply, giving three
		// children.
		row = list.getAdapter().getView(0, row, list);
		assertEquals(3, reviews.getChildCount());
		row.findViewById(R.id.praise_bt).performClick();
		row.findViewById(R.id.share_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		Screens.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reading the photo back from the server checks two things: that the praise was stored,
		// and that the third review (index 2), my reply, has the other user as its parent.
		ListPhoto stored = (ListPhoto) Members.reply(h -> new ImageController(Members.ctx(), h).getDetailPhoto("" + photoId)).obj;
		assertTrue(stored.isPraise());
		assertEquals(other, stored.getReviews().get(2).getParentUserName());

		row.findViewById(R.id.user_photo).performClick(); // my own avatar: to the "my" tab
		Screens.nextStarted(SocialContactActivity.class);
		ActivityInfo info = a.getPackageManager().getActivityInfo(new ComponentName(a, SocialContactActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode); // the running hub comes forward
		Screens.waitUntil(() -> social.get().tag == 2); // the broadcast reached the hub
		// The My-tab underline is checked only after the hub is paused and resumed, once its tag
		// already reads 2.
		social.pause().resume();
		assertEquals(View.VISIBLE, social.get().findViewById(R.id.my_line).getVisibility());
	}

	/** Posts a picture never shown before (so it fades in), with two tags; the picture is also its text. */
	private static String post() {
		// The nanoTime query string makes each picture URL unique, so the image has not been
		// loaded before. The same string is also used as the photo's text, which is how tags and
		// details find its row.
		String picture = Members.PICTURE + "?" + System.nanoTime();
		final SavePhoto p = new SavePhoto("other", picture, Members.id(), null, picture,
				Arrays.asList(new Lable("left", 0.5, 0.5, 1, 0), new Lable("right", 0.1, 0.8, 0, 0)), null, picture);
		Members.reply(h -> new Controller(Members.ctx(), h).savePhoto(p));
		return picture;
	}

	/** The tag view of the shown row whose text is desc, or null. */
	private static ViewGroup tags(ListView list, String desc) {
		// Only rows currently laid out as children are searched. A row not on screen gives null,
		// so callers wait until it appears.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.desc);
			if (text != null && desc.equals(text.getText().toString())) {
				return (ViewGroup) list.getChildAt(i).findViewById(R.id.tagImageView);
			}
		}
		return null;
	}

	/** Taps the My tab's cell of the picture and returns the details' tag view. */
	private static ViewGroup details(GridView grid, String picture) {
		// The loop has no end bound, so the picture must already be in the grid's data.
		int at = 0;
		while (!picture.equals(((Photo) grid.getAdapter().getItem(at)).getPicPath())) {
			at++;
		}
		grid.performItemClick(grid.getChildAt(at), at, at);
		// The click only records the started intent; building PhotoDetails from that intent runs
		// the screen the app asked for.
		PhotoDetails a = Robolectric.buildActivity(PhotoDetails.class, Screens.nextStarted(PhotoDetails.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mListView);
		Screens.waitUntil(() -> tags(list, picture) != null);
		return tags(list, picture);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void detailsAndFeedDrawTheTagsOverTheFadingInPhoto() throws Exception {
		Members.login();
		String first = post();
		SocialContactActivity social = Robolectric.buildActivity(SocialContactActivity.class).setup().get();
		ListView feed = ((PullToRefreshListView) social.findViewById(R.id.mListView)).getRefreshableView();
		Screens.waitUntil(() -> tags(feed, first) != null);
		String second = post();
		social.findViewById(R.id.my).performClick();
		Screens.waitUntil(() -> social.getSupportFragmentManager().getFragments().size() == 2);
		MyFragment my = (MyFragment) social.getSupportFragmentManager().getFragments().get(1);
		Screens.waitUntil(() -> MyFragmentTest.page(my, FanFanFragment.class) != null);
		GridView grid = ((PullToRefreshGridView) MyFragmentTest.page(my, FanFanFragment.class).getView()
				.findViewById(R.id.photo_wall)).getRefreshableView();
		// Both posted photos must be laid out as cells before details can tap them through
		// getChildAt.
		Screens.waitUntil(() -> grid.getChildCount() == 2);
		// the feed showed the first picture, so the details find it at hand and fade it in as the row is bound
		assertTagsShow(details(grid, first));
		// The second photo's details are opened but not checked here; its tags are checked in the
		// refreshed feed below.
		details(grid, second);
		social.findViewById(R.id.fun).performClick(); // back in the feed, pulled to refresh: the same for the second
		((FunListFragment) social.getSupportFragmentManager().getFragments().get(0)).onRefresh(null);
		Screens.waitUntil(() -> tags(feed, second) != null);
		assertTagsShow(tags(feed, second));
	}

	/** Once the photo's fade-in has run, the first tag's middle shows the tag, not the photo. */
	private static void assertTagsShow(ViewGroup tags) {
		// Child 0 of the tag view is the photo, and each tag adds one child, so the two tags
		// posted give three children.
		ImageView image = (ImageView) tags.getChildAt(0);
		Screens.waitUntil(() -> image.getAnimation() == null); // the fade-in ran
		// Under Robolectric, SystemClock.sleep moves the simulated clock forward, so delayed work
		// scheduled during the fade can fall due.
		SystemClock.sleep(1000);
		Screens.waitUntil(() -> true); // the page settles
		assertEquals(3, tags.getChildCount());
		View tag = tags.getChildAt(1);
		// The whole tag view and the photo alone are drawn into bitmaps of the same size. The
		// check then compares one pixel at the centre of the first tag (child 1). If that tag were
		// covered by the photo, both pixels would match.
		Bitmap shown = Bitmap.createBitmap(tags.getWidth(), tags.getHeight(), Bitmap.Config.ARGB_8888);
		tags.draw(new Canvas(shown));
		Bitmap photo = Bitmap.createBitmap(tags.getWidth(), tags.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(photo));
		// The centre is taken in the group's coordinates. For example, a tag with left 100, width
		// 60, top 40 and height 20 is sampled at (130, 50).
		int x = tag.getLeft() + tag.getWidth() / 2, y = tag.getTop() + tag.getHeight() / 2;
		assertNotEquals(photo.getPixel(x, y), shown.getPixel(x, y));
	}
}
