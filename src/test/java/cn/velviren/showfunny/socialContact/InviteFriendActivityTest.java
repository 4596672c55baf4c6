/*
 * Opens the invitation screen in recommend mode, passing another user's name, picture and id, and
 * checks its title shows the recommend text. It then taps each of the four platform rows in turn
 * and expects one more toast after each tap, each reading the share-success text.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

	@Test
	public void everyPlatformRowSharesTheRecommendation() {
		Intent intent = new Intent(Members.ctx(), InviteFriendActivity.class).putExtra("isRecommend", true)
				.putExtra("userBName", "bob").putExtra("userBImage", Members.PICTURE).putExtra("userBId", "9");
		InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();
		assertEquals(a.getString(R.string.recommend), ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		ListView rows = (ListView) a.findViewById(R.id.platList);
		assertEquals(4, rows.getCount()); // Sina, QQ, WeChat, SMS
		for (int i = 0; i < 4; i++) {
			// The toast count adds up over the loop, so the tap at 0-based index i must bring it
			// to i + 1. For example, the third row (i = 2) waits for the third toast.
			final int shared = i + 1;
			rows.performItemClick(null, i, i);
			Screens.waitUntil(() -> ShadowToast.shownToastCount() == shared);
			assertEquals(a.getString(R.string.share_ok), ShadowToast.getTextOfLatestToast());
		}
	}
}
