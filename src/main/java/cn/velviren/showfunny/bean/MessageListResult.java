/*
 * Wraps the "root" array of a JSON object as a list of MessageList entries, one per element, in
 * array order; the list stays null when "root" is absent.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResult {

	List<MessageList>  messageLists;
	public List<MessageList> getMessageLists(){
		return messageLists;
	}
	    
	public MessageListResult(JSONObject jSObject) throws JSONException{
		
		if (jSObject.has("root")){
			messageLists = new ArrayList<MessageList>();
			JSONArray array = jSObject.getJSONArray("root");
			for (int i=0;i<array.length();i++){
				JSONObject jmessage = array.getJSONObject(i);
				MessageList  message = new MessageList(jmessage);
				messageLists.add(message);
			}
		}
	}
	
}
