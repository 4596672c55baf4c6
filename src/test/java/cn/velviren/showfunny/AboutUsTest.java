/*
 * Robolectric tests of the about screen: the version label, the feedback form it opens, and the
 * terms page. Each test starts the Screens test server and builds AboutUsActivity. The first test
 * submits feedback and checks the server stored it. The second checks that blank text is refused
 * and the form stays open.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	private AboutUsActivity about;

	@Before
	public void setUp() {
		// Started before each test, because the first test reads back what the server stored.
		Screens.startServer();
		about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	/** The about page shows label and version; feedback reaches the server; terms open. */
	@Test
	public void aboutFeedbackAndTerms() throws Exception {
		assertEquals("ShowFunnyV1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

		about.findViewById(R.id.rl_advice).performClick();
		final Feedbook feedbook = Screens.openNext(Feedbook.class);
		// nanoTime makes the text unique per run, so the stored check cannot match an earlier
		// submission.
		String text = "拍照很好用 " + System.nanoTime();
		((EditText) feedbook.findViewById(R.id.feedback_content)).setText(text);
		((EditText) feedbook.findViewById(R.id.feedback_contact)).setText("13800000000");
		feedbook.findViewById(R.id.feedback_submit).performClick();
		// The form finishes after a successful submit; waiting for that puts the toast and the
		// stored record in place before the asserts.
		Screens.waitUntil(() -> feedbook.isFinishing());
		assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The stored record starts with the contact number followed by the submitted text, as
		// elements of a JSON array.
		assertTrue(Screens.stored().contains("[\"13800000000\",\"" + text + "\""));

		about.findViewById(R.id.rl_service).performClick();
		ProtocolActivity terms = Screens.openNext(ProtocolActivity.class);
		assertEquals("服务条款", ((TextView) terms.findViewById(R.id.title)).getText().toString());
	}

	/** The form refuses an empty (or blank) text. */
	@Test
	public void blankFeedbackIsRefused() {
		about.findViewById(R.id.rl_advice).performClick();
		Feedbook feedbook = Screens.openNext(Feedbook.class);
		((EditText) feedbook.findViewById(R.id.feedback_content)).setText("   ");
		feedbook.findViewById(R.id.feedback_submit).performClick();
		// Three spaces count as empty: the form shows the please-enter-content toast.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// A refused form is not finished, so the user can correct it.
		assertFalse(feedbook.isFinishing());
	}
}
