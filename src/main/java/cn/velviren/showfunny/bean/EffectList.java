/*
 * Pairs an effect count with a list of Effect objects; the count is stored apart from the list's
 * size.
 */
package cn.velviren.showfunny.bean;

import java.util.List;

/**
 * 新特效列表(Gson)
 */
public class EffectList {
	private int effectCount;
	private List<Effect> effectList;

	public int getEffectCount() {
		return effectCount;
	}

	public List<Effect> getEffectList() {
		return effectList;
	}
}
