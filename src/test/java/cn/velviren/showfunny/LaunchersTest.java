/*
 * Each test resolves the manifest's MAIN/LAUNCHER activities through the package manager and
 * starts the one it names with a launcher-style intent. It then walks that screen's first path:
 * the guide's four pages into the home hub, the splash animation into the camera, and the welcome
 * screen into the feed or into registration. All three tests share launch; the other steps go
 * through Screens helpers. The guide test depends on call order: the click on the last page stores
 * the "first" flag, so the second launch of the guide must come after that click.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.fragment.ApplicationCenterFragment;
import cn.velviren.showfunny.fragment.HomePageFragment;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.util.SPUtils;

/** The manifest's three MAIN/LAUNCHER screens, started as the launcher resolves them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {

	/**
	 * Ids of the four page-indicator dots in page order, so POINTS[i] is the dot that should be
	 * marked while page i is current.
	 */
	private static final int[] POINTS = { R.id.point1, R.id.point2, R.id.point3, R.id.point4 };

	/** The MAIN/LAUNCHER activity of the manifest whose class name ends with name, started. */
	private static Activity launch(String name) throws Exception {
		// The package restriction keeps the query to this app's own launcher entries, so another
		// installed app with an activity of the same simple name cannot match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			// Matching on "." plus the simple name means "GuideActivity" matches
			// "cn.velviren.showfunny.GuideActivity" but not a class that only ends in those
			// letters, such as "XGuideActivity".
			if (r.activityInfo.name.endsWith("." + name)) {
				// The copy keeps the MAIN action and LAUNCHER category and becomes explicit, so
				// the activity sees the same intent a launcher would send.
				Intent intent = new Intent(main).setClassName(r.activityInfo.packageName, r.activityInfo.name);
				// setup() drives create, start, resume and visible, so the returned activity
				// already has a laid-out view tree that findViewById can search.
				return Robolectric.buildActivity(Class.forName(r.activityInfo.name).asSubclass(Activity.class), intent)
						.setup().get();
			}
		}
		// Reached when no launcher entry ends with the name, for example when a screen has lost
		// its MAIN/LAUNCHER filter.
		throw new AssertionError(name + " is no launcher");
	}

	@Test
	public void guideShowsFourPagesOnceThenTheHomeHub() throws Exception {
		GuideActivity guide = (GuideActivity) launch("GuideActivity");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page, false);
			// Idling runs the page-change work the pager posted, so the dots are read after the
			// guide has updated them.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++) {
				// For page 2, dot 2 must come from guide_point and dots 0, 1 and 3 from
				// guide_point_pre.
				assertEquals(i == page ? R.drawable.guide_point : R.drawable.guide_point_pre,
						shadowOf(guide.findViewById(POINTS[i]).getBackground()).getCreatedFromResId());
			}
		}
		// Index 1 is taken to be the last page's fragment, identified by its "who" argument of 4;
		// this relies on the pager's fragment order after the loop ends on page 3.
		Fragment last = guide.getSupportFragmentManager().getFragments().get(1);
		assertEquals(4, last.getArguments().getInt("who"));
		assertTrue(last.getView().findViewById(R.id.img_button).performClick());
		// The button click stores first=true in SPUtils before finishing the guide, and the second
		// launch below depends on that flag.
		assertTrue((Boolean) SPUtils.get(guide, "first", false));
		assertTrue(guide.isFinishing());
		HomePageFragmentActivity home = Screens.openNext(HomePageFragmentActivity.class);
		assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomePageFragment);
		((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().getFragments().get(1) instanceof ApplicationCenterFragment);
		assertNotNull(home.findViewById(R.id.quweixiangji));

		// a second start skips the guide
		Activity again = launch("GuideActivity");
		// With the flag already set, the guide finishes at once and the home hub is the next
		// started screen.
		assertTrue(again.isFinishing());
		Screens.nextStarted(HomePageFragmentActivity.class);
	}

	/** On a first start nothing has seeded the effect store yet: the camera opens all the same. */
	@Test
	public void splashPlaysOnceThenOpensTheCamera() throws Exception {
		Activity splash = launch("SplashActivity");
		AnimationDrawable anim = (AnimationDrawable) splash.findViewById(R.id.frame_image).getBackground();
		// The splash runs a one-shot, three-frame animation, and it must still be open before the
		// clock moves.
		assertTrue(anim.isOneShot());
		assertEquals(3, anim.getNumberOfFrames());
		assertFalse(splash.isFinishing());
		// idleFor runs the main-looper tasks due within 1200 ms (3 × 400), and the splash must
		// have finished by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * 400));
		assertTrue(splash.isFinishing());
		// The enter and exit animations are the ones the splash passed to
		// overridePendingTransition when it finished.
		assertEquals(R.anim.splash_alpha2, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.splash_alpha, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
		NewMainActivity camera = Screens.openNext(NewMainActivity.class);
		assertFalse(camera.isFinishing());
		// isShown needs the button and every ancestor visible, so it also shows that the camera
		// layout is on screen.
		assertTrue(camera.findViewById(R.id.take_photo).isShown());
	}

	/** The login gate: the tourist's look round opens the feed, and register logs the new account in to the old home. */
	@Test
	public void welcomeLetsTouristsIntoTheFeedAndRegistersIntoHome() throws Exception {
		Screens.startServer();
		Screens.freshUser();
		Activity welcome = launch("WelcomeActivity");
		ArrayList<View> look = new ArrayList<View>();
		// Searching the decor view finds any view whose displayed text matches; get(0) throws if
		// the tourist button is missing.
		welcome.getWindow().getDecorView().findViewsWithText(look, "随便看看", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(look.get(0).performClick());
		SocialContactActivity social = Screens.openNext(SocialContactActivity.class);
		ListView feed = ((PullToRefreshListView) social.findViewById(R.id.mListView)).getRefreshableView();
		// The feed counts as loaded once its list has an adapter, so the test polls for that.
		Screens.waitUntil(() -> feed.getAdapter() != null);
		assertTrue(welcome.isFinishing()); // the feed closes the other screens

		// A fresh welcome screen is handed to Screens.signUp for the registration path.
		Screens.signUp(launch("WelcomeActivity")); // checks that HomeActivity was started
	}
}
