/*
 * Parses one conversation from a JSON object: the two participants become TalkUser objects and
 * each element of "talkList" becomes a Talk, kept in array order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkResult {

	private TalkUser sendUser;
	private TalkUser receiveUser;

	private List<Talk> talks;

	public TalkResult(JSONObject jsonObject) throws JSONException {
		// Prints the whole incoming object to standard output on every parse.
		System.out.println("TalkResult:" + jsonObject);
		if (jsonObject.has("sendUser")) {
			JSONObject sendUser = jsonObject.getJSONObject("sendUser");
			this.sendUser = new TalkUser(sendUser);
		}
		if (jsonObject.has("receiveUser")) {
			JSONObject receiveUser = jsonObject.getJSONObject("receiveUser");
			this.receiveUser = new TalkUser(receiveUser);
		}

		// Without a "talkList" key the list stays null, just as either user stays null when its
		// key is absent; an element that is not an object makes getJSONObject throw.
		if (jsonObject.has("talkList")) {
			talks = new ArrayList<Talk>();
			JSONArray array = jsonObject.getJSONArray("talkList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);

				Talk talk = new Talk(jobj);
				talks.add(talk);
			}
		}
	}

	public TalkUser getSendUser() {
		return sendUser;
	}

	public void setSendUser(TalkUser sendUser) {
		this.sendUser = sendUser;
	}

	public TalkUser getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(TalkUser receiveUser) {
		this.receiveUser = receiveUser;
	}

	public List<Talk> getTalks() {
		return talks;
	}

	public void setTalks(List<Talk> talks) {
		this.talks = talks;
	}

}
