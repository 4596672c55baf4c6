/*
 * Shows in one pull-to-refresh list either the user's fans or the users they follow, chosen by the
 * PUT_DATA int extra. The matching init method drops the current adapter and asks the Controller
 * for the first page. The Controller replies through the handler with what 400 for fans or 300 for
 * attentions. The handler builds and sets a new adapter when none exists and otherwise appends
 * rows to the current one. Tapping a row opens UserCenter for that user's id.
 */
package cn.velviren.showfunny.socialContact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Attention;
import cn.velviren.showfunny.bean.AttentionListResult;
import cn.velviren.showfunny.bean.Fans;
import cn.velviren.showfunny.bean.FansListResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.adpater.AttentionAdpater;
import cn.velviren.showfunny.socialContact.adpater.FansListAdpater;
import cn.velviren.showfunny.socialContact.my.UserCenter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FansAndAttentionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key whose value is INTO_FANS or INTO_ATTENTION.
     */
    public static final String PUT_DATA="put_data";
    public static final int INTO_FANS=0x01;
    public static final int INTO_ATTENTION=0x02;
	private  AttentionAdpater attentionsmAdpater;
    private FansListAdpater fansAdpater;
    private Controller mController;
    /**
     * Page size: from and end bound the requested range, so the first request asks for 0 to 20.
     */
    private int count=20;
    private int from,end;
    /**
     * Mode read from the intent. A missing extra gives 0, which matches neither mode, so nothing
     * is loaded and onItemClick does nothing.
     */
    private int data;
    @ViewInject(R.id.mListView)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.search_bt)
    private ImageButton mSearch_Bt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_and_attention);
        ViewUtils.inject(this);
        mController=new Controller(this,handler);
        // The search button is shown on this screen and opens SearchFansAndAttention.
        mSearch_Bt.setVisibility(View.VISIBLE);
        data=getIntent().getIntExtra(PUT_DATA, 0);
        switch (data) {
		case INTO_FANS:
	        fansInit();
			break;
	  case INTO_ATTENTION:
		attentionInit(); 
			break;

		}
     mListView.setOnItemClickListener(this);
    }
    
    @Override
    protected void onRestart() {
    	  // Repeats the onCreate dispatch so that coming back to this screen reloads the first
    	  // page from scratch.
    	  switch (data) {
  		case INTO_FANS:
  	        fansInit();
  			break;
  	    case INTO_ATTENTION:
  		    attentionInit(); 
  			break;}
    	super.onRestart();
    }

    public void fansInit(){
    	// With the adapter set to null, the next handler message replaces the list's adapter
    	// instead of appending the reloaded rows to the old ones.
    	fansAdpater=null;
    	titleTv.setText(R.string.fans);
        from=0;
        end=count;
        mController.getFansData(from, end);	
    }
    public void attentionInit(){
    	attentionsmAdpater=null;
    	titleTv.setText(R.string.attention);
        from=0;
        end=count;
        mController.getAttentionData(from, end);
		
    }

    @OnClick({R.id.back_btn,R.id.search_bt})
	public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_bt:
			 Intent intent = new Intent(this,SearchFansAndAttention.class);
				startActivity(intent);
			break;
		}
	}

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The cast assumes the Controller put an AttentionListResult in msg.obj for this
                // code.
                case 300:
                	AttentionListResult result=(AttentionListResult) msg.obj;
                    // The first reply after an init creates the adapter, and any later reply is
                    // added to it with add.
                    if(attentionsmAdpater==null){
                    	attentionsmAdpater=new AttentionAdpater(result.getAttentions(),FansAndAttentionListActivity.this,mController);
                    	mListView.setAdapter(attentionsmAdpater);
                    }else{
                    	attentionsmAdpater.add(result.getAttentions());
                    }

            break;
                // Same create-or-append handling as code 300, here for a FansListResult.
                case 400:
                	FansListResult fanresult=(FansListResult) msg.obj;
                    if(fansAdpater==null){
                    	fansAdpater=new FansListAdpater(fanresult.getFans(),FansAndAttentionListActivity.this,mController);
                    	mListView.setAdapter(fansAdpater);
                    }else{

                    	fansAdpater.add(fanresult.getFans());
                    }
                	break;
            }
            }
    };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions are shifted by one for the pull-to-refresh header row
		switch (data) {
		// The item is cast to the type the adapter for the current mode holds, so data must match
		// the adapter the handler set. The user's id is then passed to UserCenter as the "userId"
		// extra.
		case INTO_FANS:
			Fans fans=(Fans) parent.getItemAtPosition(position);
			Intent  intent=new Intent(this, UserCenter.class);
			intent.putExtra("userId",fans.getId());
			startActivity(intent);
			break;
	   case INTO_ATTENTION:
		   Attention attention=(Attention) parent.getItemAtPosition(position);
			Intent  attentionintent=new Intent(this, UserCenter.class);
			attentionintent.putExtra("userId", attention.getId());
			startActivity(attentionintent);
			break;
		}		
	}

}
