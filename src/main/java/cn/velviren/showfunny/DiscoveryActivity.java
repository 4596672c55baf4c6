package cn.velviren.showfunny;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.userlog.UserLog;
import cn.velviren.showfunny.util.DensityUtils;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.UMSocialServiceInstance;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView tvTitle;
	private ImageButton imgMenu;
	/**
	 * -1 means no usable "urlid" extra was given, and the index page is loaded.
	 */
	private int urlId = -1; // 转入的url地址id

	private LinearLayout llFail; // 加载失败页面
	private TextView tvNetFail; // 显示加载失败信息
	private Button btRefresh; // 刷新页面

	/**
	 * Updated on every finished page, so Refresh reloads the last page shown rather than the first
	 * one.
	 */
	private String URL; // 用于记录当前网页地址
	private final String urlIndex = cn.velviren.showfunny.util.MyApplication.getInstance().getString(R.string.discovery_index);

	/**
	 * 数据加载失败
	 */
	private void getDataFail() {
		webView.setVisibility(View.GONE);
		llFail.setVisibility(View.VISIBLE);
	}

	/**
	 * 重新加载当前网页
	 */
	private void getData() {
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(URL);
		llFail.setVisibility(View.GONE);
	}

	private class MyWebViewClient extends WebViewClient { // 在当前WebView中打开链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			URL = url;
			// Every page other than the index shows the share button, clears the title and logs a
			// title-click event; the index restores the fixed title.
			if (!urlIndex.equals(url)) {
				imgMenu.setVisibility(View.VISIBLE);
				UserLog.getInstance().sendUserLog(R.string.biaotidianjiliang,
						DiscoveryActivity.this);
				tvTitle.setText("");
			} else {
				imgMenu.setVisibility(View.GONE);
				tvTitle.setText("探索发现");
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only host lookup failures switch to the failure layout; other errors leave the
			// WebView showing.
			if (errorCode == ERROR_HOST_LOOKUP) {
				getDataFail();
			}
		}

	}

	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	private boolean informFlag = false; // 通过urlid打开时为true
	private Handler handler = new Handler();
	private Controller controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made here, not as the field is built: Business needs an attached context the first time.
		controller = new Controller(this, handler);
		setContentView(R.layout.discovery_layout);

		findViewById();
		initView();
	}

	/**
	 * 查找并获取实例对象
	 */
	private void findViewById() {
		webView = (WebView) findViewById(R.id.webview);
		tvTitle = (TextView) findViewById(R.id.title);
		imgMenu = (ImageButton) findViewById(R.id.buttonmenu);
		llFail = (LinearLayout) findViewById(R.id.ll_netfail);
		tvNetFail = (TextView) findViewById(R.id.tv_netfail);
		btRefresh = (Button) findViewById(R.id.bt_refresh);
	}

	/**
	 * 按返回键的时候，判读是否还有网页可以回退
	 */
	public void onBackPressed() {
		backMethod();
	}

	/**
	 * 判断是否有网页可以返回上一级，是则返回，否则退出activity
	 */
	private void backMethod() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// When opened through a "urlid", leaving the last page starts HomePageActivity before
			// finishing.
			if (informFlag) {
				Intent intent = new Intent(DiscoveryActivity.this,
						HomePageActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * 右侧菜单按钮的布局参数
	 */
	private RelativeLayout.LayoutParams getRightParams() {
		// A 35 dp square button with a 7 dp right margin, converted to pixels for this screen
		// density.
		int rightLayoutwidth = DensityUtils.dip2px(this, 35);
		int marginright = DensityUtils.dip2px(this, 7);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				rightLayoutwidth, rightLayoutwidth);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.rightMargin = marginright;
		return rp;
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		imgMenu.setImageResource(R.drawable.icon_article_share);
		imgMenu.setLayoutParams(getRightParams());
		tvNetFail.setText("请链接网络");
		imgMenu.setOnClickListener(this);
		btRefresh.setOnClickListener(this);

		imgMenu.setVisibility(View.GONE);
		tvTitle.setText("探索发现");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		WebSettings setings = webView.getSettings();
		setings.setBuiltInZoomControls(true);
		setings.setPluginState(WebSettings.PluginState.ON);
		setings.setUseWideViewPort(true);
		setings.setLoadWithOverviewMode(true);
		setings.setJavaScriptEnabled(true);
		setings.setDomStorageEnabled(true);
		setings.setLoadsImagesAutomatically(true);
		// 设置webview缓存策略
		setings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setings.setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8388608 bytes, an 8 MB cache.
		setings.setAppCacheMaxSize(8 * 1024 * 1024);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		findViewById(R.id.backbutton).setOnClickListener(this);

		Intent intent2 = getIntent();
		// A missing or non-numeric extra throws here and leaves urlId at -1; "12" gives the page
		// URL string with "12" appended.
		try {
			urlId = Integer.parseInt(intent2.getStringExtra("urlid"));
		} catch (Exception e) {

		}
		String url = getString(R.string.pageurl);
		url = url + urlId;
		if (urlId < 0) {
			URL = urlIndex;
			webView.loadUrl(urlIndex);
		} else {
			URL = url;
			informFlag = true;
			webView.loadUrl(url);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the single sign-on handler registered for this request code; codes
		// it does not own give null and are skipped.
		UMSsoHandler ssoHandler = UMSocialServiceInstance
				.getUMSocialServiceShareInstance().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			backMethod();
			break;
		case R.id.buttonmenu:
			webView.getTitle(); // 获取网页标题
			// Shares the address currently shown, not the one the activity was opened with.
			DialogUtils.showShareUrlDialog(this, webView.getUrl(), mController);
			break;
		case R.id.bt_refresh:
			getData();
			break;
		default:
			break;
		}
	}
}
