/*
 * Displays one message: it reads the VelvirenMessage passed as an intent extra and loads the
 * server page for that message's id into a WebView with JavaScript enabled. Links followed inside
 * the page load in the same WebView instead of opening a browser. The back button reopens the
 * message list and closes this screen.
 */
package cn.velviren.showfunny.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.VelvirenMessage;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.util.Contsant;

import com.lidroid.xutils.ViewUtils;

public class MessageViewActivity extends Activity {
    private VelvirenMessage velvirenMessage;
    private WebView webView;
    private BaseImageView mBackImage;

    private TextView title;
    private TextView content;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the UI looper.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);
        ViewUtils.inject(this);
        // initView must run first because it sets velvirenMessage from the intent extra. Without
        // that extra, the lines below throw.
        initView();
        System.out.println("MessageViewActivity");
        System.out.println("velvirenMessage.getUid():" + velvirenMessage.getUid() + "------velvirenMessage.getId():" + velvirenMessage.getId());
        // The URL is the request base for message_url plus a messageId query parameter; for
        // example, id 42 ends in ?messageId=42.
        System.out.println("------" + Contsant.appendRequesturl(this, R.string.message_url) + "?messageId=" + velvirenMessage.getId());
        webView = (WebView) this
                .findViewById(R.id.webview);
        webView.loadUrl(Contsant.appendRequesturl(this, R.string.message_url) + "?messageId=" + velvirenMessage.getId());
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("url" + url);
                    view.loadUrl(url);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mBackImage = (BaseImageView) findViewById(R.id.backtocamera);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent messageIntent = new Intent(
                        MessageViewActivity.this, MessageActivity.class);
                // A new MessageActivity is started because that screen finished itself when it
                // opened this message.
                startActivity(messageIntent);
                finish();
            }
        });
        // This is null when the intent carries no velvirenMessage extra.
        velvirenMessage = (VelvirenMessage) getIntent().getSerializableExtra("velvirenMessage");
    }
}
