/*
 * Robolectric tests of DiscoveryActivity's WebView screen, with the test standing in for the web
 * engine. open builds the activity from an intent and keeps its WebView; show then fetches a URL
 * from the test server, records it in the shadow's history and fires the client's onPageFinished,
 * so the title bar and share button react as they would to a real load. The tests check that the
 * index and its links load in place, that sharing and the back button work, that a "urlid" extra
 * opens an article, and that a host lookup failure shows a retry panel.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	/**
	 * Set by open; each test calls open before show, title or share, which all read these two
	 * fields.
	 */
	private DiscoveryActivity discovery;
	private WebView web;

	@Before
	public void setUp() {
		// Runs before each test, so the pages that show fetches come from this server.
		Screens.startServer();
	}

	private void open(Intent intent) {
		// setup() runs the activity through create, start and resume, so its first loadUrl has
		// happened before a test reads getLastLoadedUrl.
		discovery = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup().get();
		web = (WebView) discovery.findViewById(R.id.webview);
	}

	/** Plays the web engine: fetches the page the WebView was asked for from the server and reports it shown. */
	private String show(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		// The "\\A" delimiter makes Scanner return the whole body as one token; an empty body
		// makes next() throw NoSuchElementException.
		String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		in.close();
		// The URL goes into the history before the finished callback, so a later back press has
		// this entry to return to.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		return html;
	}

	private String title() {
		return ((TextView) discovery.findViewById(R.id.title)).getText().toString();
	}

	private int share() {
		return discovery.findViewById(R.id.buttonmenu).getVisibility();
	}

	/** Index page, an article from it, share, and back through the history. */
	@Test
	public void indexArticleShareAndBack() throws Exception {
		open(new Intent());
		String index = shadowOf(web).getLastLoadedUrl();
		assertEquals(discovery.getString(R.string.discovery_index), index);
		String html = show(index);
		assertEquals("探索发现", title());
		assertEquals(View.GONE, share());

		// Takes the first double-quoted href on the index page as the article link.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find());
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
		assertEquals(link.group(1), shadowOf(web).getLastLoadedUrl());
		assertTrue(show(link.group(1)).contains("自拍杆使用小技巧"));
		assertEquals("", title());
		assertEquals(View.VISIBLE, share());

		discovery.findViewById(R.id.buttonmenu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.qqShare).performClick();
		// Polls until the share dialog closes itself after the QQ tap.
		Screens.waitUntil(() -> !dialog.isShowing());

		discovery.findViewById(R.id.backbutton).performClick();
		assertEquals(index, web.getUrl());
		// Going back only moves the history, so the test fires onPageFinished itself, as the
		// engine would, to check that the index title comes back.
		client.onPageFinished(web, index);
		assertEquals("探索发现", title());
		discovery.findViewById(R.id.backbutton).performClick();
		assertTrue(discovery.isFinishing());
		// With no history left, back finishes the screen without opening another one, unlike the
		// urlid case below.
		assertNull(shadowOf(discovery).getNextStartedActivity());
	}

	/** Opened by "urlid", the article page loads; leaving it opens the home screen. */
	@Test
	public void urlIdOpensArticleThenHome() throws Exception {
		open(new Intent().putExtra("urlid", "2"));
		String url = shadowOf(web).getLastLoadedUrl();
		// The article URL is the pageurl string with the id appended, here "2".
		assertEquals(discovery.getString(R.string.pageurl) + "2", url);
		assertTrue(show(url).contains("贴纸玩法大全"));
		discovery.onBackPressed();
		assertTrue(discovery.isFinishing());
		// Opened straight onto an article, leaving it goes to HomePageActivity rather than just
		// closing.
		Screens.nextStarted(HomePageActivity.class);
	}

	/** A failed host lookup shows the retry page; refresh loads the last page again. */
	@Test
	public void hostLookupFailureShowsRetry() {
		open(new Intent());
		// Simulates a DNS failure on the current page; the description is left empty because only
		// the error code matters here.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", web.getUrl());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, discovery.findViewById(R.id.ll_netfail).getVisibility());
		discovery.findViewById(R.id.bt_refresh).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertFalse(discovery.findViewById(R.id.ll_netfail).isShown());
		// Refresh reloads the last requested URL, which is the index because nothing else was
		// loaded.
		assertEquals(discovery.getString(R.string.discovery_index), shadowOf(web).getLastLoadedUrl());
	}
}
