/*
 * Checks the discover tab of SocialContactActivity. After posting one photo with a unique tag, the
 * test finds that photo in the hot grid and the pole grid, finds its tag in the tags grid, and
 * finds it again through the tag search. find polls a grid's adapter until a cell with the wanted
 * text appears, and opens taps a cell and checks that the PhotoDetails intent carries the photo's
 * id. Fragments are picked by their place in the fragment managers, so the order in which they are
 * added matters.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.DiscoverPhoto;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.foundfragment.GavelockFragment;
import cn.velviren.showfunny.socialContact.foundfragment.HotFragment;
import cn.velviren.showfunny.socialContact.foundfragment.Search_Image;
import cn.velviren.showfunny.util.SettingsPerf;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

	private static GridView grid(Fragment f) {
		return ((PullToRefreshGridView) f.getView().findViewById(R.id.photo_wall)).getRefreshableView();
	}

	/** The position of the cell whose text is desc, once the grid shows it. */
	private static int find(final AbsListView grid, final String desc) {
		// A one-element array lets the lambda record the position, since locals captured by a
		// lambda must be effectively final.
		final int[] at = { -1 };
		Screens.waitUntil(() -> {
			ListAdapter a = grid.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				// Each cell is cast to DiscoverPhoto; on the tags grid the desc holds the tag's
				// name.
				if (desc.equals(((DiscoverPhoto) a.getItem(i)).getDesc())) {
					// If several cells share the text, the last one wins.
					at[0] = i;
				}
			}
			// The loop also rescans on every poll, so a grid whose adapter is still null keeps the
			// wait going.
			return at[0] >= 0;
		});
		return at[0];
	}

	/** A tap on the cell at a opens that photo's details. */
	static void opens(GridView grid, int at, int photo) {
		grid.performItemClick(null, at, at);
		assertEquals(String.valueOf(photo), Screens.nextStarted(PhotoDetails.class).getStringExtra("photoId"));
	}

	@Test
	public void hotPoleTagsAndSearch() throws Exception {
		Members.login();
		// A nanoTime suffix keeps the tag unique across runs, so the search below finds exactly
		// this photo.
		String tag = "t" + System.nanoTime();
		int photo = Members.post("pole", "stick " + tag, tag, "cat");
		SocialContactActivity a = Robolectric.buildActivity(SocialContactActivity.class).setup().get();
		a.findViewById(R.id.found).performClick();
		// The second fragment in the manager is FoundFragment; waiting until its view exists
		// avoids reading a null view.
		Screens.waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content) != null
				&& ((FoundFragment) a.getSupportFragmentManager().getFragments().get(1)).getView() != null);
		FoundFragment found = (FoundFragment) a.getSupportFragmentManager().getFragments().get(1);
		a.findViewById(R.id.set_text).performClick(); // the tags page
		// The tags page brings the child fragment count to three: hot, pole and tags.
		Screens.waitUntil(() -> found.getChildFragmentManager().getFragments().size() == 3);
		Fragment hot = null, pole = null, tags = null;
		for (Fragment f : found.getChildFragmentManager().getFragments()) {
			// Whichever child is neither HotFragment nor GavelockFragment is taken as the tags
			// page.
			if (f instanceof HotFragment) hot = f; else if (f instanceof GavelockFragment) pole = f; else tags = f;
		}
		opens(grid(hot), find(grid(hot), "stick " + tag), photo);
		// Loading the hot grid leaves a cache entry keyed by hot_fragment plus the user id.
		assertNotNull(SettingsPerf.getCache(a, "hot_fragment" + Members.id()));
		opens(grid(pole), find(grid(pole), "stick " + tag), photo);
		GridView tagGrid = grid(tags);
		int at = find(tagGrid, tag);
		tagGrid.performItemClick(null, at, at);
		Intent page = Screens.nextStarted(TagPhotoListAndSharePersion.class);
		assertEquals(tag, page.getStringExtra("tagName"));
		assertNotNull(page.getStringExtra("id"));

		found.getView().findViewById(R.id.search_image).performClick();
		// The search screen is added to the activity as a third fragment.
		Screens.waitUntil(() -> a.getSupportFragmentManager().getFragments().size() == 3);
		Search_Image search = (Search_Image) a.getSupportFragmentManager().getFragments().get(2);
		((EditText) search.getView().findViewById(R.id.search_et)).setText(tag);
		search.getView().findViewById(R.id.seach_top).performClick();
		TextView count = (TextView) search.getView().findViewById(R.id.serarch_lab_count);
		// The count text reports the number of photos with that tag, one here.
		Screens.waitUntil(() -> "已搜索到相关标签照片1张".equals(count.getText().toString()));
		GridView results = (GridView) search.getView().findViewById(R.id.photo_wall);
		assertEquals(1, results.getAdapter().getCount());
		opens(results, 0, photo);
	}
}
