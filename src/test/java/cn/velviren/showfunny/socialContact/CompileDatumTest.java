/*
 * Exercises the profile editor reached from the My page. Each test signs up a fresh user, opens
 * NewMyActivity and taps its menu to reach CompileDatum. The helpers play the other side of the
 * screen's calls: answer gives a pending startActivityForResult request its result, as the gallery
 * or crop app would, and back hands CompileDatum's result code to the My page. That result is how
 * the My page refreshes or logs out. Native graphics mode lets the test build and colour a real
 * bitmap for the crop result.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.ImageView;

import cn.velviren.showfunny.NewMyActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.NewUser;
import cn.velviren.showfunny.custom_view.DatePicker;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

/** Edit profile from the My page: fields, avatar, save (12301) and quit (1021). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompileDatumTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private NewMyActivity my;
	private CompileDatum a;

	@BeforeClass
	public static void server() {
		Screens.startServer();
	}

	@Before
	public void open() {
		Screens.freshUser();
		Screens.signUp();
		// The menu button starts CompileDatum for a result; back later reads that same request
		// from the My page's shadow.
		my = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		my.findViewById(R.id.buttonmenu).performClick();
		a = Screens.openNext(CompileDatum.class);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the screen's last request its answer, as the picked app would. */
	private Intent answer(String action, Intent data) {
		// Takes the next pending request, so answers must be given in the order the screen asked
		// for them; the action check fails at once if the screen asked for something else.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(action, asked.getAction());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		return asked;
	}

	/** What the screen returned, handed back to the My page. */
	private void back() {
		assertTrue(a.isFinishing());
		// Replaying the My page's request with CompileDatum's result code runs that page's result
		// handling; no data is passed, only the code.
		shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent,
				shadowOf(a).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savesProfileAndRefreshesMyPage() throws Exception {
		click(R.id.sex);
		RadioButton man = (RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.man);
		assertNotEquals(Color.WHITE, man.getCurrentTextColor()); // readable on the dialog's white
		man.setChecked(true);
		click(R.id.birthday);
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.date_picker);
		NumberPicker year = (NumberPicker) picker.getChildAt(0);
		year.setValue(1990);
		// NumberPicker.setValue does not notify listeners, so the test calls onValueChange itself,
		// moving the year from 2000 to 1990.
		picker.onValueChange(year, 2000, 1990);
		// The dialog is cancelled, not confirmed, yet the saved birthday must still start with
		// 1990.
		dialog.cancel();
		((EditText) a.findViewById(R.id.city)).setText("Hangzhou");
		((EditText) a.findViewById(R.id.introduce)).setText("hello");

		click(R.id.search_person);
		// The button with id woman leads to a gallery pick here, since the next request must be
		// ACTION_GET_CONTENT.
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
		answer(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop result carries its bitmap in the data extra; a 100 by 100 red square is enough
		// for the upload.
		answer("com.android.camera.action.CROP", new Intent().putExtra("data", cropped));
		// The upload finishes asynchronously, so the save must wait until the screen has recorded
		// the avatar's address.
		Screens.waitUntil(() -> uploaded());

		click(R.id.tv_righttxt);
		Screens.waitUntil(() -> a.isFinishing());
		// The save ends the screen with UPDATE; the database row for the stored user id must then
		// hold every edited field.
		assertEquals(CompileDatum.UPDATE, shadowOf(a).getResultCode());
		NewUser row = DbUtils.create(app).findFirst(Selector.from(NewUser.class).where("uid", "=",
				SPUtils.get(app, "user", 0)));
		assertEquals("MALE", row.getSex());
		assertTrue(row.getBirthday().startsWith("1990-"));
		assertEquals("Hangzhou", row.getAddress());
		assertEquals("hello", row.getResume());
		// The avatar address points to the local server's file store on port 18080.
		assertTrue(row.getIconPath().startsWith("http://127.0.0.1:18080/files/avatar/"));
		ImageView gender = (ImageView) my.findViewById(R.id.img_gender);
		// The My page still shows the female icon until it receives the result; after back hands
		// it UPDATE, the icon turns male.
		assertEquals(R.drawable.icon_female, shadowOf(gender.getDrawable()).getCreatedFromResId());
		back();
		assertEquals(R.drawable.icon_male, shadowOf(gender.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theCropLeavesThePickedPhoto() {
		click(R.id.search_person);
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
		Uri picked = Uri.parse("content://media/external/images/1");
		answer(Intent.ACTION_GET_CONTENT, new Intent().setData(picked));
		// The crop request reads from the picked photo but must name a different output.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		assertNotEquals(picked, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)); // the crop is not written over the user's photo
	}

	/** The avatar's address, which the screen keeps for the next save. */
	private boolean uploaded() throws Exception {
		// The field is private, so reflection reads it; renaming data in CompileDatum breaks this
		// check.
		Field f = CompileDatum.class.getDeclaredField("data");
		f.setAccessible(true);
		return ((Map<?, ?>) f.get(a)).containsKey("iconPath");
	}

	@Test
	public void quitLogsOut() {
		click(R.id.bt_quit);
		// Quitting sets EXIT as the result as soon as the click has been handled.
		assertEquals(CompileDatum.EXIT, shadowOf(a).getResultCode());
		back();
		// Once the My page handles EXIT, the stored user id is 0, the settings user id is empty
		// and the login button is visible again.
		assertEquals(0, SPUtils.get(app, "user", 0));
		assertEquals("", SettingsPerf.getUserId(app));
		assertEquals(View.VISIBLE, my.findViewById(R.id.bt_login).getVisibility());
	}
}
