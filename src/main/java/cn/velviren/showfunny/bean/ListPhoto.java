/*
 * Parses one photo entry from JSON: scalar fields first, then nested lists of reviews, praises,
 * labels from "marks", stickers, and circle persons from "markPersons". Each list is created only
 * when its key is present, so a getter returns null for an absent key and an empty list for an
 * empty array. Mark and person entries carry their position as JSON text that is parsed a second
 * time.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPhoto {
	private int id;
	private String comeFrom;
	private String iconPath;
	private String desc;
	private String path;
	private String userName;
	private String createdDate;
	private boolean isPraise;
	private List<Review> reviews;
	private List<Praises> praises;
	private String userId;
	private List<Lable> lables;
	private List<Sticker> stickers;
	private List<CirclePerson> circlePersons;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public List<CirclePerson> getCirclePerson() {
		return circlePersons;
	}
	public void setCirclePerson(List<CirclePerson> circlePersons) {
		this.circlePersons = circlePersons;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getComeFrom() {
		return comeFrom;
	}
	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public String getDesc() {
		// Maps the literal text "null" to "", so that word is never shown; a real null is returned
		// unchanged.
		return "null".equals(desc) ? "" : desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getUserName() {
		// Same mapping of the text "null" to "" as getDesc.
		return "null".equals(userName) ? "" : userName ;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public boolean isPraise() {
		return isPraise;
	}
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
	public List<Review> getReviews() {
		return reviews;
	}
	public void setReviews(List<Review> reviews) {
		this.reviews = reviews;
	}
	public List<Praises> getPraises() {
		return praises;
	}
	public void setPraises(List<Praises> praises) {
		this.praises = praises;
	}
	public List<Lable> getLables() {
		return lables;
	}
	public void setLables(List<Lable> lables) {
		this.lables = lables;
	}
	public List<Sticker> getStickers() {
		return stickers;
	}
	public void setStickers(List<Sticker> stickers) {
		this.stickers = stickers;
	}
	public ListPhoto(JSONObject jobj) throws JSONException{
		
		// Prints the raw entry to standard output.
		System.out.println("ListPhoto:"+jobj);
		if (jobj.has("id"))
			id = jobj.getInt("id");
		if (jobj.has("comeFrom"))
			comeFrom = jobj.getString("comeFrom");
		if (jobj.has("iconPath"))
			iconPath = jobj.getString("iconPath");
		if (jobj.has("desc"))
			desc = jobj.getString("desc");
		if (jobj.has("path"))
			path=jobj.getString("path");
		if (jobj.has("userName"))
			this.userName=jobj.getString("userName");

		if (jobj.has("createdDate"))
			this.createdDate=jobj.getString("createdDate");
		// isPraise stays false when the key is absent.
		if (jobj.has("isPraise"))
			this.isPraise=jobj.getBoolean("isPraise");
		
		if (jobj.has("reviews")){
			reviews = new ArrayList<Review>();
			JSONArray array = jobj.getJSONArray("reviews");
			if (array!=null && array.length()>0){
				for (int i=0;i<array.length();i++){
					JSONObject jreview = array.getJSONObject(i);
					Review review = new Review(jreview);
					reviews.add(review);
				}
				
			}
		}
		if (jobj.has("praises")){
			JSONArray array = jobj.getJSONArray("praises");
			praises = new ArrayList<Praises>();
			if (array!=null && array.length()>0){
				for (int i=0;i<array.length();i++){
					JSONObject praise = array.getJSONObject(i);
					Praises p = new Praises(praise);
					praises.add(p);
				}
				
			}
		}
		if (jobj.has("userId"))
			userId=jobj.getString("userId");
		
		// Each mark holds a markInfo string that contains its own JSON with "direction" and
		// "origin".
		if (jobj.has("marks")){
			lables = new ArrayList<Lable>();
			JSONArray  jsonArray = jobj.getJSONArray("marks");
			if(jsonArray!=null && jsonArray.length()>0){
				for (int i=0;i<jsonArray.length();i++){
					JSONObject josObje = jsonArray.getJSONObject(i);
					// markId is optional and defaults to 0.
					int makrkId=0;
					if (josObje.has("markId")){
						makrkId=josObje.getInt("markId");
					}
					// Read outside the try, so a mark that lacks "markInfo" makes the whole
					// constructor throw JSONException.
					String markInfos=josObje.getString("markInfo");
					// Any exception from here on, such as a missing markDesc, unparsable markInfo
					// or an origin without a comma, drops only this mark, and parsing goes on with
					// the next one.
					try {
						// An empty or "null" markInfo skips the mark without adding a label.
						if ("null".equals(markInfos) || markInfos.length()==0)
							continue;
						System.out.println("markInfo:"+markInfos);
						JSONObject  markInfo = new JSONObject(markInfos);
					
					String markDesc = josObje.getString("markDesc");

					String direction = markInfo.getString("direction");
					String origin=markInfo.getString("origin");
					// origin is "x,y"; for example "0.25,0.6" gives x = 0.25 and y = 0.6.
					String[] xy = origin.split(",");
					double x = Double.parseDouble(xy[0]);
					double y = Double.parseDouble(xy[1]);
					// isLeft is 1 for every direction string except "right", which gives 0.
					int isLeft=1;
					if ("right".equals(direction))
							isLeft=0;
					System.out.println("isLeft"+isLeft);
					Lable lable = new Lable(markDesc,x,y,isLeft,makrkId);
					lables.add(lable);
					} catch (Exception e) {
						
					}
				}
			}
		}
		
		if (jobj.has("stickers")){
			stickers = new ArrayList<Sticker>();
			JSONArray  jsonArray = jobj.getJSONArray("stickers");
			if (jsonArray!=null && jsonArray.length() > 0){
				for (int i=0;i<jsonArray.length();i++){
					JSONObject js = jsonArray.getJSONObject(i);
					Sticker st=new Sticker(js);
					stickers.add(st);
				}
			}
		}
		// Person entries have no per-item guard: a missing userIcon, userName or personInfo key,
		// or a bad origin, throws out of the constructor.
		if(jobj.has("markPersons")){
			JSONArray jsonArray =jobj.getJSONArray("markPersons");
			circlePersons = new ArrayList<CirclePerson>();
			if(jsonArray!=null&&jsonArray.length()>0){
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joJsonObject = jsonArray.getJSONObject(i);
					System.out.println("--->joJsonObject:"+joJsonObject);
					String userIcon = joJsonObject.getString("userIcon");
					String userName = joJsonObject.getString("userName");
					String personInfo = joJsonObject.getString("personInfo");

					// personInfo is a JSON string that holds direction, scale and an "x,y" origin.
					JSONObject jpersonInfo=new JSONObject(personInfo);
					System.out.println("personInfo:"+personInfo);
					if (jpersonInfo.has("contend"))
						jpersonInfo.getString("contend");
					String direction = jpersonInfo.getString("direction");
					double scale=jpersonInfo.getDouble("scale");
					String origin=jpersonInfo.getString("origin");
					String [] strs=origin.split(",");
					double x=Double.parseDouble(strs[0]);
					double y=Double.parseDouble(strs[1]);
					// isBottom is 0 only for direction "top"; every other value gives 1.
					int isBottom=0;
					if ("top".equals(direction)){
						isBottom=0;
					}else {
						isBottom=1;
					}
					// personDesc is optional and defaults to "".
					String personDesc="";
					if(joJsonObject.has("personDesc")){
						personDesc = joJsonObject.getString("personDesc");
					}
					CirclePerson circlePerson = new CirclePerson(personDesc,isBottom,x,y,scale);
					circlePerson.setUserIcon(userIcon);
					circlePerson.setUserName(userName);
					circlePersons.add(circlePerson);
				}
			}
		}
	}
	

}
