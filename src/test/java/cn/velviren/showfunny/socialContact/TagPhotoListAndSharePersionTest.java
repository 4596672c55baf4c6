/*
 * Tests the screen that lists the photos carrying one sticker, together with the users who shared
 * them. Each test registers users and posts photos under a sticker name made unique with nanoTime.
 * It reads the sticker's id back from one photo's details and opens TagPhotoListAndSharePersion
 * with that id, the name and the "sticker" flag. The screen's first fragment holds the photo grid
 * and its second the list of sharing users. The second test checks that a photo tapped during a
 * refresh still opens.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.SharedUser;
import cn.velviren.showfunny.contoller.ImageController;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class TagPhotoListAndSharePersionTest {

	@Test
	public void stickerPhotosAndTheUsersWhoSharedThem() {
		// A fresh sticker name per run keeps photos left on the server by earlier runs out of the
		// counts.
		String sticker = "s" + System.nanoTime();
		String first = Members.login();
		// The first user posts one photo and a second user posts two, so three photos and two
		// sharers are expected.
		Members.post("a", "tag", sticker);
		Members.login();
		Members.post("b", "tag", sticker);
		final int last = Members.post("c", "tag", sticker);
		// The sticker's id is assigned by the server, so it is read from the details of the last
		// photo posted.
		ListPhoto photo = (ListPhoto) Members.reply(h -> new ImageController(Members.ctx(), h).getDetailPhoto("" + last)).obj;
		Intent intent = new Intent(Members.ctx(), TagPhotoListAndSharePersion.class);
		intent.putExtra("id", "" + photo.getStickers().get(0).getStickerId());
		intent.putExtra("tagName", sticker);
		intent.putExtra("flag", "sticker");
		TagPhotoListAndSharePersion a = Robolectric.buildActivity(TagPhotoListAndSharePersion.class, intent).setup().get();
		TextView photos = (TextView) a.findViewById(R.id.photo_number);
		// The expected texts put a full-width space between the label and the number.
		Screens.waitUntil(() -> photos.getText().toString().equals("照片　3"));
		assertEquals("已分享的人　2", ((TextView) a.findViewById(R.id.share_persion)).getText().toString());
		Fragment grid = a.getSupportFragmentManager().getFragments().get(0), people = a.getSupportFragmentManager().getFragments().get(1);
		GridView photoGrid = ((PullToRefreshGridView) grid.getView().findViewById(R.id.photo_wall)).getRefreshableView();
		assertEquals(3, photoGrid.getCount());
		FoundFragmentTest.opens(photoGrid, 0, last); // the latest first
		a.findViewById(R.id.share_persion).performClick();
		ListView list = ((PullToRefreshListView) people.getView().findViewById(R.id.mListView)).getRefreshableView();
		// The pull list's adapter counts a header and a footer around the two user rows, so items
		// 1 and 2 are users. Item 2, the later row, must be the first user, who shared earliest.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // header, 2 users, footer
		assertEquals(first, ((SharedUser) list.getAdapter().getItem(2)).getUesrName());
	}

	@Test
	public void aPhotoTappedWhileTheGridRefreshesOpens() {
		String sticker = "s" + System.nanoTime();
		Members.login();
		final int only = Members.post("a", "tag", sticker);
		ListPhoto photo = (ListPhoto) Members.reply(h -> new ImageController(Members.ctx(), h).getDetailPhoto("" + only)).obj;
		Intent intent = new Intent(Members.ctx(), TagPhotoListAndSharePersion.class);
		intent.putExtra("id", "" + photo.getStickers().get(0).getStickerId());
		intent.putExtra("tagName", sticker);
		intent.putExtra("flag", "sticker");
		TagPhotoListAndSharePersion a = Robolectric.buildActivity(TagPhotoListAndSharePersion.class, intent).setup().get();
		TagFragment grid = (TagFragment) a.getSupportFragmentManager().getFragments().get(0);
		GridView photoGrid = ((PullToRefreshGridView) grid.getView().findViewById(R.id.photo_wall)).getRefreshableView();
		Screens.waitUntil(() -> photoGrid.getCount() == 1);
		// The refresh starts while the grid still holds its one photo, and the tap right after
		// must still open that photo.
		grid.onRefresh(null); // pull to refresh; the shown photo stays until the new page arrives
		FoundFragmentTest.opens(photoGrid, 0, only);
	}
}
