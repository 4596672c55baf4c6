/*
 * Tests for publishing a photo. Photos are picked from the album or the camera and opened in
 * LabelAndCirclePerson. There the test adds a tag, a circled fan and a saying, then publishes
 * through Issue; the post is then read back from the feed. answer stands in for each search
 * screen: it opens the screen the caller requested, acts on it and returns its result. Other tests
 * check tag dragging, picking a fan after typing, camera results delivered after the screen is
 * recreated, and an album pick that opens nothing. Media records which path the camera is told to
 * write, so the test can place a photo there.
 */
package cn.velviren.showfunny.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import cn.velviren.showfunny.ChooseCameraActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.FansUser;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.ListPhotoResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.TagImageView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.Members;
import cn.velviren.showfunny.socialContact.SocialContactActivity;

@RunWith(RobolectricTestRunner.class)
public class IssueTest {

	/** Opens the screen the caller started for a result, acts on it and hands its result back. */
	static <T extends Activity> T answer(Activity caller, Class<T> cls, Consumer<T> act) {
		// The caller must have just started cls for a result; the assertion below checks which
		// screen was requested.
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(cls.getName(), asked.intent.getComponent().getClassName());
		T callee = Robolectric.buildActivity(cls, asked.intent).setup().get();
		act.accept(callee);
		// The result code and data are read after act, so whatever act made the callee set is
		// delivered. A callee that set nothing gives back RESULT_CANCELED and null data.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		return callee;
	}

	/**
	 * Taps album on a fresh chooser, answers with a 320x320 photo from the gallery and opens the
	 * LabelAndCirclePerson screen that follows.
	 */
	static LabelAndCirclePerson pickFromAlbum() throws Exception {
		ChooseCameraActivity choose = Robolectric.buildActivity(ChooseCameraActivity.class).setup().get();
		Screens.Gallery gallery = Screens.Gallery.open();
		choose.findViewById(R.id.album).performClick();
		shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				gallery.pick(Screens.photo("publish.jpg", 320, 320, 0)));
		return Screens.openNext(LabelAndCirclePerson.class);
	}

	@Test
	public void tagCirclePersonSayAndPublishToTheFeed() throws Exception {
		String me = Members.login();
		String meId = Members.id();
		String fan = Members.login();
		// The second account follows the first. After switching back, the first account has
		// exactly one fan, which the search list shows between its header and footer.
		Members.reply(h -> new LoginController(Members.ctx(), h).addAttention(Members.id(), meId, 0));
		Members.loginAs(me);
		// A tag name made unique with nanoTime, so the label read from the feed belongs to this
		// run.
		String tag = "t" + System.nanoTime();

		LabelAndCirclePerson label = pickFromAlbum();
		ShadowDialog.getLatestDialog().findViewById(R.id.into_lable).performClick();
		answer(label, SearchLable.class, s -> {
			((EditText) s.findViewById(R.id.search_et)).setText(tag);
			s.findViewById(R.id.search_text).performClick();
		});
		// Tapping the picture brings the choice dialog back. into_circle then adds a person view
		// as the tag view's last child.
		label.findViewById(R.id.tagImageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.into_circle).performClick();
		ViewGroup tags = (ViewGroup) label.findViewById(R.id.tagImageView);
		View person = tags.getChildAt(tags.getChildCount() - 1);
		person.findViewById(R.id.adduser).performClick();
		answer(label, SearchCirclePerson.class, s -> {
			ListView fans = ((PullToRefreshListView) s.findViewById(R.id.mListView)).getRefreshableView();
			Screens.waitUntil(() -> fans.getAdapter() != null && fans.getCount() == 3); // header, my fan, footer
			// Position 1 is the fan, because position 0 is the list header.
			fans.performItemClick(null, 1, 1);
		});
		person.findViewById(R.id.say).performClick();
		answer(label, SearchSay.class, s -> {
			((EditText) s.findViewById(R.id.search_et)).setText("hello you");
			s.findViewById(R.id.seach_top).performClick();
		});
		assertEquals("hello you", ((EditText) person.findViewById(R.id.say)).getText().toString());

		label.findViewById(R.id.text_right).performClick();
		// text_right on the label screen opens Issue. Issue's own text_right publishes the post,
		// then closes Issue and opens the social screen.
		Issue issue = Screens.openNext(Issue.class);
		((EditText) issue.findViewById(R.id.mEtext)).setText("my day");
		issue.findViewById(R.id.text_right).performClick();
		Screens.waitUntil(() -> issue.isFinishing());
		Screens.nextStarted(SocialContactActivity.class);

		// The first of the 20 feed items is assumed to be this run's post.
		ListPhoto mine = ((ListPhotoResult) Members.reply(h -> new Controller(issue, h).getgetFunListPhoto(0, 20, "")).obj)
				.getListPhots().get(0);
		assertEquals("my day", mine.getDesc());
		assertEquals(tag, mine.getLables().get(0).getLableName());
		double window = issue.getResources().getDisplayMetrics().widthPixels; // placed in the middle, kept as fractions of it
		// Both coordinates are divided by the screen width. For example, a 480-wide tag view on a
		// 480-wide screen puts x at 240/480 = 0.5.
		assertEquals(tags.getWidth() / 2 / window, mine.getLables().get(0).getX(), 0.01);
		assertEquals(tags.getHeight() / 2 / window, mine.getLables().get(0).getY(), 0.01);
		assertEquals(fan, mine.getCirclePerson().get(0).getUserName());
		assertEquals("hello you", mine.getCirclePerson().get(0).getContend());
		// The stored photo path begins with the qn_header string followed by "normal".
		assertTrue(mine.getPath().startsWith(issue.getString(R.string.qn_header) + "normal"));
	}

	/** A tag dragged in one step is kept where it was dropped, not where it started. */
	@Test
	public void aDraggedTagIsKeptWhereItWasDropped() throws Exception {
		Members.login();
		LabelAndCirclePerson label = pickFromAlbum();
		ShadowDialog.getLatestDialog().findViewById(R.id.into_lable).performClick();
		answer(label, SearchLable.class, s -> {
			((EditText) s.findViewById(R.id.search_et)).setText("t" + System.nanoTime());
			s.findViewById(R.id.search_text).performClick();
		});
		TagImageView tags = (TagImageView) label.findViewById(R.id.tagImageView);
		View tag = tags.getChildAt(tags.getChildCount() - 1);
		int left = tag.getLeft();
		tag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tag.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 100, 0));
		tag.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 100, 0));
		// Down at 100 and up at 60 after a single move shifts the tag 40 pixels to the left.
		assertEquals(left - 40, tag.getLeft());
		double window = label.getResources().getDisplayMetrics().widthPixels;
		// The stored X is the tag's new left edge divided by the screen width, not the position
		// where the drag began.
		assertEquals(tag.getLeft() / window, tags.getLables().get(0).getX(), 0.001);
	}

	@Test
	public void aFanTappedAfterTypingIsPicked() throws Exception {
		String me = Members.login();
		String meId = Members.id();
		String fan = Members.login();
		Members.reply(h -> new LoginController(Members.ctx(), h).addAttention(Members.id(), meId, 0));
		Members.loginAs(me);
		SearchCirclePerson s = Robolectric.buildActivity(SearchCirclePerson.class).setup().get();
		ListView fans = ((PullToRefreshListView) s.findViewById(R.id.mListView)).getRefreshableView();
		Screens.waitUntil(() -> fans.getAdapter() != null && fans.getCount() == 3); // header, my fan, footer
		((EditText) s.findViewById(R.id.search_et)).setText("who");
		fans.performItemClick(null, 1, 1);
		assertEquals(SearchCirclePerson.OK, shadowOf(s).getResultCode());
		assertEquals(fan, ((FansUser) shadowOf(s).getResultIntent().getSerializableExtra("user")).getUserName());
	}

	/** The media store that the platform asks about the camera's output file. */
	public static class Media extends Screens.Gallery {
		String scanned;

		/**
		 * Records the path the call names and answers with a file uri for it. The camera tests
		 * read scanned right after the photograph tap to learn where the camera will write.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	@Test
	public void cameraPhotoAndBackFromTheSayingScreen() throws Exception {
		Members.login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its card in
		Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ChooseCameraActivity choose = Robolectric.buildActivity(ChooseCameraActivity.class).setup().get();
		choose.findViewById(R.id.photograph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = new File(media.scanned); // where the camera writes
		// The photo is moved into that path before the camera result arrives, because the result
		// carries no data.
		Screens.photo("taken.jpg", 200, 200, 0).renameTo(shot);
		shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);
		LabelAndCirclePerson label = Screens.openNext(LabelAndCirclePerson.class);
		// The label screen receives the path the chooser named for the camera.
		assertEquals(shot.getPath(), label.getIntent().getStringExtra("path"));

		ShadowDialog.getLatestDialog().findViewById(R.id.into_circle).performClick();
		ViewGroup tags = (ViewGroup) label.findViewById(R.id.tagImageView);
		EditText say = (EditText) tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.say);
		say.performClick();
		// Back sets no result, so answer hands back RESULT_CANCELED with null data and the saying
		// field stays empty.
		answer(label, SearchSay.class, s -> s.onBackPressed()); // Back: no saying, no result data
		assertEquals("", say.getText().toString());
	}

	/** The camera rotates the screen: the recreated screen still opens the photo the camera wrote. */
	@Test
	public void cameraPhotoAfterTheScreenWasRecreated() throws Exception {
		Members.login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ActivityController<ChooseCameraActivity> choose = Robolectric.buildActivity(ChooseCameraActivity.class).setup();
		choose.get().findViewById(R.id.photograph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(choose.get()).getNextStartedActivityForResult();
		File shot = new File(media.scanned);
		Screens.photo("turned.jpg", 200, 200, 0).renameTo(shot);
		choose.recreate();
		// The result goes to the new instance with the original request code, so the camera path
		// must survive recreation.
		shadowOf(choose.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(shot.getPath(), Screens.nextStarted(LabelAndCirclePerson.class).getStringExtra("path"));
	}

	/** A picked photo the media store no longer has opens nothing, and the screen stays. */
	@Test
	public void albumPickTheMediaStoreLacksOpensNothing() throws Exception {
		Screens.Gallery.open();
		ChooseCameraActivity choose = Robolectric.buildActivity(ChooseCameraActivity.class).setup().get();
		choose.findViewById(R.id.album).performClick();
		// The pick answers with a media uri for id 7, which this test never added to the gallery.
		shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
		// No screen is opened, and the chooser stays.
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertFalse(choose.isFinishing());
	}
}
