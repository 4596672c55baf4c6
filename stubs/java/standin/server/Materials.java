// Stand-in backend, materials: a small catalogue of poses, stickers and effects (new since a time,
// new-state check, defaults, types, lists by type) whose placeholder images it serves.
package standin.server;

import static standin.server.StandInServer.APP_BAD;
import static standin.server.StandInServer.BASE;
import static standin.server.StandInServer.app;
import static standin.server.StandInServer.appOk;
import static standin.server.StandInServer.id;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.window;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Materials implements StandInServer.Family {
	static class Material {
		int id, typeId, color;
		String kind, typeName, childTypeId, childTypeName, description, createdTime;
		boolean isDefault;

		String name() {
			return kind + "_" + id + ".png";
		}

		String url(String suffix) {
			return BASE + "/files/material/" + kind + "/" + id + suffix + ".png";
		}
	}

	/** id, kind, typeId, typeName, childTypeId, childTypeName, description, createdTime, default, colour. */
	private static final Object[][] SEED = {
			{ 10001, "pose", 3, "趣拍", "31", "单人", "剪刀手", "2015-06-01 10:00:00", true, 0xe57373 },
			{ 10002, "pose", 3, "趣拍", "31", "单人", "托腮", "2015-07-01 10:00:00", false, 0xf06292 },
			{ 10003, "pose", 4, "合影", "41", "双人", "比心", "2015-06-01 10:00:00", false, 0xba68c8 },
			{ 10004, "pose", 4, "合影", "41", "双人", "背靠背", "2015-08-01 10:00:00", false, 0x9575cd },
			{ 20001, "sticker", 2, "搞怪", "21", "帽子", "礼帽", "2015-06-01 10:00:00", true, 0x64b5f6 },
			{ 20002, "sticker", 2, "搞怪", "22", "眼镜", "墨镜", "2015-07-01 10:00:00", false, 0x4fc3f7 },
			{ 20003, "sticker", 5, "可爱", "51", "表情", "笑脸", "2015-06-01 10:00:00", false, 0x4db6ac },
			{ 20004, "sticker", 5, "可爱", "51", "表情", "爱心", "2015-08-01 10:00:00", false, 0x81c784 },
			{ 30001, "effect", 7, "装饰", "71", "头饰", "兔耳朵", "2015-06-01 10:00:00", false, 0xffb74d },
			{ 30002, "effect", 7, "装饰", "72", "相框", "花边框", "2015-08-01 10:00:00", false, 0xa1887f } };

	private final List<Material> catalogue = new ArrayList<Material>();

	Materials(Store store) {
		for (Object[] s : SEED) {
			Material m = new Material();
			m.id = (Integer) s[0];
			m.kind = (String) s[1];
			m.typeId = (Integer) s[2];
			m.typeName = (String) s[3];
			m.childTypeId = (String) s[4];
			m.childTypeName = (String) s[5];
			m.description = (String) s[6];
			m.createdTime = (String) s[7];
			m.isDefault = (Boolean) s[8];
			m.color = (Integer) s[9];
			catalogue.add(m);
			String dir = "/files/material/" + m.kind + "/" + m.id;
			store.files.put(dir + "_s.png", StandInServer.png(64, 64, m.color));
			store.files.put(dir + ".png", StandInServer.png(256, 256, m.color));
			if (m.kind.equals("effect")) {
				store.files.put(dir + "_t.png", StandInServer.png(96, 96, m.color));
			}
		}
	}

	public Object handle(String route, JsonObject q) {
		if (route.equals("/app/material/newData")) {
			String kind = str(q, "specify");
			if (of(kind, -1).isEmpty()) {
				return app(APP_BAD);
			}
			List<Object> list = new ArrayList<Object>();
			for (Material m : of(kind, -1)) {
				if (m.createdTime.compareTo(since(str(q, "datetime"))) > 0) {
					list.add(item(m));
				}
			}
			return appOk(map(kind + "Count", list.size(), kind + "List", list));
		} else if (route.equals("/guide/material/newState")) {
			boolean fresh = false;
			for (Material m : catalogue) {
				fresh |= m.createdTime.compareTo(since(str(q, "datetime"))) > 0;
			}
			return appOk(map("newState", String.valueOf(fresh)));
		} else if (route.equals("/app/material/defaultList")) {
			List<Object> poses = new ArrayList<Object>();
			List<Object> stickers = new ArrayList<Object>();
			for (Material m : catalogue) {
				if (m.isDefault && m.kind.equals("pose")) {
					poses.add(item(m));
				} else if (m.isDefault && m.kind.equals("sticker")) {
					stickers.add(item(m));
				}
			}
			return appOk(map("poses", poses, "stickers", stickers));
		} else if (route.equals("/app/pose/types") || route.equals("/app/sticker/types")) {
			boolean pose = route.startsWith("/app/pose/");
			Map<Integer, String> types = new LinkedHashMap<Integer, String>();
			for (Material m : of(pose ? "pose" : "sticker", -1)) {
				types.put(m.typeId, m.typeName);
			}
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<Integer, String> t : types.entrySet()) {
				list.add(map("typeId", pose ? String.valueOf(t.getKey()) : t.getKey(), "name", t.getValue()));
			}
			return appOk(map(pose ? "poseTypeList" : "stickerTypeList", list));
		} else if (route.equals("/app/pose/listByType")) {
			List<Object> root = new ArrayList<Object>();
			for (Material m : window(of("pose", id(q, "typeId")), q)) {
				root.add(map("id", m.id, "name", m.name(), "typeId", m.typeId, "typeName", m.typeName, "path",
						m.url("_s"), "hdpath", m.url("")));
			}
			return appOk(root);
		} else if (route.equals("/app/sticker/listByType")) {
			List<Object> root = new ArrayList<Object>();
			for (Material m : window(of("sticker", id(q, "typeId")), q)) {
				root.add(map("id", m.id, "name", m.name(), "typeId", m.typeId, "typeName", m.typeName, "childTypeId",
						m.childTypeId, "childTypeName", m.childTypeName, "path", m.url("_s"), "HDPath", m.url("")));
			}
			return appOk(root);
		}
		return null;
	}

	/** Materials of a kind, of one type unless typeId is -1. */
	private List<Material> of(String kind, int typeId) {
		List<Material> l = new ArrayList<Material>();
		for (Material m : catalogue) {
			if (m.kind.equals(kind) && (typeId == -1 || m.typeId == typeId)) {
				l.add(m);
			}
		}
		return l;
	}

	/** A new-material item (NewPose, NewSticker, Effect field names). */
	private Map<String, Object> item(Material m) {
		Map<String, Object> item = map("id", m.id, "typeId", m.typeId, "typeName", m.typeName, "childTypeId",
				m.childTypeId, "childTypeName", m.childTypeName, "name", m.name(), "description", m.description,
				"path", m.url("_s"), "HDPath", m.url(""), "createdTime", m.createdTime);
		if (m.kind.equals("effect")) {
			boolean face = m.childTypeId.equals("71");
			item.putAll(map("TPath", m.url("_t"), "xCoordinate", 0.5f, "yCoordinate", face ? 0.2f : 0.5f,
					"ratio_to_screen_for_width", face ? 0.6f : 1f, "ratio_to_screen_for_height", face ? 0.3f : 1f,
					"isFollowFace", face ? 1 : 0, "labeltype", 0));
		}
		return item;
	}

	/** A request time as "yyyy-MM-dd HH:mm:ss" (also read: a date alone, epoch ms); "" when none. */
	private static String since(String datetime) {
		String t = datetime.trim();
		if (t.matches("\\d{9,}")) {
			return StandInServer.time(Long.parseLong(t));
		}
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern);
				f.setLenient(false);
				return StandInServer.time(f.parse(t).getTime());
			} catch (Exception e) {
				// try the next form
			}
		}
		return "";
	}
}
