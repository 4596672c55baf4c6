/*
 * Turns broadcasts into Handler messages. Callers first pair each action with a message code
 * through addAction, then call registerSelf, which builds one IntentFilter from every action added
 * so far and registers with the stored context. onReceive looks up the code for the incoming
 * action and posts it to the handler. The isRegisted flag makes repeated register or unregister
 * calls do nothing, so actions added after registration only take effect after unRegisterSelf and
 * registerSelf again.
 */
package cn.velviren.showfunny.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class AllMesageReceiver extends BroadcastReceiver {

    public static final int MyFragment_UPDATE = 900002;
    public static final int UPDATE_HEADER = 900003;
    /**
     * 900002 + 2 gives 900004, one past UPDATE_HEADER.
     */
    public static final int SET_TABSelection = MyFragment_UPDATE+2;
    private boolean isRegisted = false;
    private HashMap<String, Integer> msgMap = new HashMap<String, Integer>();
    private ArrayList<String> actions = new ArrayList<String>();

    private Context context;
    private Handler handler;

    public AllMesageReceiver(Context mContext,Handler mHandler) {
        this.context = mContext;
        this.handler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Message msg = handler.obtainMessage();
        msg.what = msgMap.get(intent.getAction());
        // The whole intent travels as obj so the handler can read its extras.
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    /**
     * 添加过滤action
     *
     * @param action
     * @param msg_type
     */
    public void addAction(String action, int msg_type) {
        // A repeated action is listed twice, while msgMap keeps only its latest code.
        actions.add(action);
        msgMap.put(action, msg_type);
    }

    /**
     * 注册action
     */
    public void registerSelf() {
        if (!isRegisted) {
            Log.i("checkReceiver", "register");
            IntentFilter filter = new IntentFilter();
            for (String acString : actions) {
                filter.addAction(acString);
            }
            context.registerReceiver(this, filter);
            isRegisted = true;
        }
    }

    /**
     * 反注册
     */
    public void unRegisterSelf() {
        if (isRegisted) {
            Log.i("checkReceiver", "unRegister");
            context.unregisterReceiver(this);
            isRegisted = false;
        }
    }
}
