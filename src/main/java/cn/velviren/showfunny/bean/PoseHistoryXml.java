/*
 * Reads and writes a list of Pose records as a small XML document through Android's pull parser
 * and serializer. The root element is Poses, and each Pose element carries its id as an attribute.
 * Its name, typeid, path and optional posepath values are child elements. save writes the format
 * that getPoses reads back.
 */
package cn.velviren.showfunny.bean;

import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PoseHistoryXml {

	/**
	 * Walks parser events in one pass, holding the Pose under construction in a local variable.
	 * Child tags fill in the current Pose, and the Pose joins the list when its closing tag is
	 * reached.
	 */
	public static List<Pose> getPoses(InputStream xml) throws Exception {
		List<Pose> poses = null;
		Pose pose = null;
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser pullParser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		pullParser.setInput(xml, "UTF-8");

		// 产生第一个事件
		int eventType = pullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The result list is created only when the document starts, so poses stays null
				// until then.
				poses = new LinkedList<Pose>();
				break;
			case XmlPullParser.START_TAG:
				if ("Pose".equals(pullParser.getName())) {
					// Reads the first attribute by position, not by name, and takes it as the
					// numeric id; a non-numeric value throws NumberFormatException.
					int id = Integer.valueOf(pullParser.getAttributeValue(0));
					pose = new Pose();
					pose.setId(id);
				}
				if ("typeid".equals(pullParser.getName())) {
					// nextText moves the parser to the matching end tag, so the next loop step
					// continues after this child element.
					String typeId = pullParser.nextText();
					pose.setTypeId(Integer.parseInt(typeId));
				}
				if ("posepath".equals(pullParser.getName())) {
					String posePath = pullParser.nextText();
					pose.setDownloadPath(posePath);
				}
				if ("name".equals(pullParser.getName())) {
					String name = pullParser.nextText();
					pose.setName(name);
				}
				if ("path".equals(pullParser.getName())) {
					String path = pullParser.nextText();
					pose.setPath(path);
				}
				break;
			case XmlPullParser.END_TAG:
				// The Pose is added only at its own end tag, and the reference is then cleared for
				// the next element.
				if ("Pose".equals(pullParser.getName())) {
					poses.add(pose);
					pose = null;
				}
				break;
			}
			eventType = pullParser.next();
		}
		return poses;
	}

	/**
	 * Writes a UTF-8 standalone document and closes the stream when done, so the caller cannot
	 * reuse out afterwards.
	 */
	public static void save(List<Pose> poses, OutputStream out) throws Exception {

		XmlSerializer serializer = Xml.newSerializer(); // 由android.util.Xml创建一个XmlSerializer实例
		serializer.setOutput(out, "UTF-8"); // 设置输出方向为out
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "Poses");
		for (Pose pose : poses) {
			serializer.startTag(null, "Pose");
			serializer.attribute(null, "id", pose.getId() + "");

			serializer.startTag(null, "name");
			// Appending "" turns a null name into the text "null", and reading it back yields the
			// string "null" rather than null.
			serializer.text(pose.getName() + "");
			serializer.endTag(null, "name");

			serializer.startTag(null, "typeid");

			serializer.text(pose.getTypeId() + "");
			serializer.endTag(null, "typeid");

			serializer.startTag(null, "path");
			serializer.text(pose.getPath() + "");
			serializer.endTag(null, "path");

			// posepath is written only when a download path exists; getPoses then leaves
			// downloadPath unset for that pose.
			if (pose.getDownloadPath() != null) {
				serializer.startTag(null, "posepath");
				serializer.text(pose.getDownloadPath());
				serializer.endTag(null, "posepath");
			}

			serializer.endTag(null, "Pose");
		}
		serializer.endTag(null, "Poses");
		serializer.endDocument();
		out.flush();
		out.close();
	}

	
}
