/*
 * Tests NewUserCenter, which shows the logged-in user's photos in a grid and, after the switchover
 * button, in a list. The first test long-presses the middle list row and checks that only that
 * photo leaves both views and the server. It then checks that tapping the avatar starts
 * CompileDatum. The second test checks that after a delete, the first list row shows the date of
 * the photo now in that position.
 */
package cn.velviren.showfunny.socialContact.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.CompileDatum;
import cn.velviren.showfunny.socialContact.Members;

@RunWith(RobolectricTestRunner.class)
public class NewUserCenterTest {

	@Test
	public void gridOrListLongPressDeletesThatOnePhotoAvatarOpensProfile() {
		Members.login();
		Members.post("a", "tag", "cat");
		int middle = Members.post("b", "tag", "cat");
		Members.post("c", "tag", "cat");
		NewUserCenter a = Robolectric.buildActivity(NewUserCenter.class).setup().get();
		TextView count = (TextView) a.findViewById(R.id.image_count);
		Screens.waitUntil(() -> "照片3张".equals(count.getText().toString()));
		a.findViewById(R.id.switchover).performClick();
		ListView list = (ListView) a.findViewById(R.id.items_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, list.getCount());
		// With three photos, position 1 is "b" whether the list runs oldest-first or newest-first,
		// so the long press targets the photo whose id is middle.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// Both the list and the grid drop to two before the success toast is waited for, so the
		// views change without waiting on the server.
		assertEquals(2, list.getCount());
		assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.items_grid)).getCount());
		Screens.waitUntil(() -> "删除图片成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server is asked for the user's first 20 photos. Exactly two must remain, and none
		// may carry the deleted id.
		HomepageDataResult left = (HomepageDataResult) Members.reply(h -> new Controller(a, h).getHomepageData(0, 20, Members.id())).obj;
		assertEquals(2, left.getPhotos().size());
		for (Photo p : left.getPhotos()) {
			if (p.getPhotoId().equals("" + middle)) throw new AssertionError("not deleted");
		}
		a.findViewById(R.id.user_header_img).performClick();
		Screens.nextStarted(CompileDatum.class);
	}

	@Test
	public void aListRowShowsItsOwnPhotosDateAfterADelete() throws Exception {
		Members.login();
		Members.post("a", "tag", "cat");
		// Sleeping 1.1 seconds puts the two photos' create times at least a second apart, so their
		// date texts differ even at one-second resolution.
		Thread.sleep(1100);
		Members.post("b", "tag", "cat");
		NewUserCenter a = Robolectric.buildActivity(NewUserCenter.class).setup().get();
		TextView count = (TextView) a.findViewById(R.id.image_count);
		Screens.waitUntil(() -> "照片2张".equals(count.getText().toString()));
		// The server's create times, in page order, give the expected date text of each list row.
		HomepageDataResult shown = (HomepageDataResult) Members.reply(h -> new Controller(a, h).getHomepageData(0, 20, Members.id())).obj;
		a.findViewById(R.id.switchover).performClick();
		ListView list = (ListView) a.findViewById(R.id.items_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown.getCreateTimes().get(0), date(list));
		// Deleting row 0 moves the second photo to the top, so the first child must now show
		// createTimes[1] and not keep the deleted photo's date.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown.getCreateTimes().get(1), date(list));
	}

	/**
	 * Reads the date of the first laid-out child, which is the top row on screen.
	 */
	private static String date(ListView list) {
		return ((TextView) list.getChildAt(0).findViewById(R.id.update_date)).getText().toString();
	}
}
