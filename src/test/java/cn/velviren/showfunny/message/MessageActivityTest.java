/*
 * Drives the message screens end to end under Robolectric. Fake JPush broadcasts deliver
 * notifications. Opening one leads to MessageActivity, which lists the stored messages, and
 * tapping a title moves to MessageViewActivity, whose web view loads the server's page. Each step
 * idles the main looper, so queued broadcasts and UI work run before the asserts read the screens.
 */
package cn.velviren.showfunny.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import cn.velviren.showfunny.ChooseCameraActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.socialContact.Members;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	/** JPush's part: the broadcast of a notification that carries a message id of the server. */
	private static void push(String action, String title, int messageId) {
		// The category carries the app's package name, as JPush broadcasts do. The extra is JSON
		// holding the server's message id, which the page address later carries.
		Members.ctx().sendBroadcast(new Intent(action).addCategory(Members.ctx().getPackageName())
				.putExtra(JPushInterface.EXTRA_ALERT, title).putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageId\":" + messageId + "}"));
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before push
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pushed messages stored for the logged-in user and listed when the notification is opened, a long press deletes one, a title opens its page from the server, back lists them again. */
	@Test
	public void storedMessagesAndTheirPages() throws Exception {
		Members.login();
		// This notification arrives before the second login, so it belongs to the first user; that
		// is why the list below holds two messages, not three.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "not mine", 3);
		Members.login();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "欢迎使用", 1); // message 1 of the server
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "系统通知", 2);
		// Opening a notification adds no message of its own; it only leads to the message list.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, 0);
		MessageActivity a = Screens.openNext(MessageActivity.class);
		ListView list = a.getListView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		// A long press on the second row opens its context menu, whose first item removes that row
		// and leaves only the first message.
		list.showContextMenuForChild(list.getChildAt(1));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.message_content);
		assertEquals("欢迎使用", title.getText().toString());

		title.performClick();
		// Tapping a title finishes the list, so going back must start a new MessageActivity rather
		// than return to this one.
		assertTrue(a.isFinishing());
		MessageViewActivity view = Screens.openNext(MessageViewActivity.class);
		String url = shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(StandInServer.BASE + "/app/page/message?messageId=1", url);
		// The page is fetched from the server, to check that it carries the message's title.
		InputStream in = new URL(url).openStream();
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("欢迎使用"));
		in.close();

		// Back from the page opens the list again; the camera button on that new list must still
		// work.
		view.findViewById(R.id.backtocamera).performClick();
		MessageActivity again = Screens.openNext(MessageActivity.class);
		again.findViewById(R.id.openCameraImageView).performClick(); // bound once views are injected after setContentView
		Screens.nextStarted(ChooseCameraActivity.class);
		assertTrue(again.isFinishing());
	}
}
