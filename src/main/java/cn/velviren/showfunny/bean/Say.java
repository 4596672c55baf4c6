/*
 * Holds a short text entry with a numeric id. Two entries count as equal when their text matches,
 * regardless of id.
 */
package cn.velviren.showfunny.bean;

public class Say {
	  private int id;
	   private String sayContent;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSayContent() {
		return sayContent;
	}
	public void setSayContent(String sayContent) {
		this.sayContent = sayContent;
	}
	public Say(int id, String sayContent) {
		super();
		this.id = id;
		this.sayContent = sayContent;
	}
	public Say() {
	}
	
	
	/**
	 * Compares sayContent alone, so Say(1,"hi") equals Say(2,"hi"), and two entries with null
	 * content are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Say) {
		   Say mSay=(Say) o;	
			return  this.getSayContent() == null ? mSay.getSayContent() == null : this.getSayContent().equals(mSay.getSayContent());
			
		}
		  return false;
	}

	/**
	 * Uses the same single field as equals, with 0 for null content.
	 */
	@Override
	public int hashCode() {
		return sayContent == null ? 0 : sayContent.hashCode();
	}
	
	

}
