package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.ImageController;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsTest {

	@Test
	public void detailsWithReviewsCommentReplyPraiseReportAndOwnAvatar() throws Exception {
		String me = Members.login();
		final int photoId = Members.post("mine", "tag", "cat");
		String other = Members.login();
		Members.reply(h -> new Controller(Members.ctx(), h).reviewPhoto(photoId, "nice", ""));
		Members.loginAs(me);
		ActivityController<SocialContactActivity> social = Robolectric.buildActivity(SocialContactActivity.class).setup();
		Intent intent = new Intent(Members.ctx(), PhotoDetails.class).putExtra("photoId", "" + photoId);
		PhotoDetails a = Robolectric.buildActivity(PhotoDetails.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mListView);
		Screens.waitUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		LinearLayout reviews = (LinearLayout) row.findViewById(R.id.review_content);
		assertEquals(1, reviews.getChildCount());

		row.findViewById(R.id.talk_bt).performClick();
		EditText text = (EditText) a.findViewById(R.id.message);
		text.setText("hello");
		a.findViewById(R.id.send_message).performClick();
		Screens.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		reviews.getChildAt(0).performClick(); // reply to the other's review
		assertEquals("回复" + other + "：", text.getText().toString());
		text.append("thanks");
		a.findViewById(R.id.send_message).performClick();
		Screens.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		row = list.getAdapter().getView(0, row, list);
		assertEquals(3, reviews.getChildCount());
		row.findViewById(R.id.praise_bt).performClick();
		row.findViewById(R.id.share_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		Screens.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		ListPhoto stored = (ListPhoto) Members.reply(h -> new ImageController(Members.ctx(), h).getDetailPhoto("" + photoId)).obj;
		assertTrue(stored.isPraise());
		assertEquals(other, stored.getReviews().get(2).getParentUserName());

		row.findViewById(R.id.user_photo).performClick(); // my own avatar: to the "my" tab
		Screens.nextStarted(SocialContactActivity.class);
		ActivityInfo info = a.getPackageManager().getActivityInfo(new ComponentName(a, SocialContactActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode); // the running hub comes forward
		Screens.waitUntil(() -> social.get().tag == 2); // the broadcast reached the hub
		social.pause().resume();
		assertEquals(View.VISIBLE, social.get().findViewById(R.id.my_line).getVisibility());
	}
}
