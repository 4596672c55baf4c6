/*
 * Shows the service terms layout under a fixed title; the back button just finishes the activity.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 服务条款
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_layout);
		((TextView) findViewById(R.id.title)).setText("服务条款");
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
