/*
 * Parses an XML stream into a list of Effect beans using Android's pull parser. Each Effect start
 * tag begins a new bean with download flag 1. The text of each known child element is converted
 * and set on that bean, and the matching Effect end tag appends it to the result list. The single
 * instance is created eagerly when the class loads.
 */
package cn.velviren.showfunny.debugutil;

import android.util.Xml;

import cn.velviren.showfunny.bean.Effect;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 从XML文件中读取效果相关信息，附在Effect实体Bean中返回
 * 
 */
public class MyXmlParse
{

    /**
     * Built when the class is initialised, so getInstance never has to construct it.
     */
    private static MyXmlParse instance = new MyXmlParse();

    Reflection reflection = new Reflection();

    /**
     * Private, so the static field holds the only instance made by this class.
     */
    private MyXmlParse()
    {
    }

    
    /**
     * The field is never reassigned in this class, so every call returns the same object.
     */
    public static MyXmlParse getInstance()
    {
        if (instance != null)
        {
            return instance;
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads events from START_DOCUMENT until END_DOCUMENT, decoding the stream as UTF-8. It
     * returns an empty list if there is no Effect element. A parser error or a number-format error
     * is thrown to the caller, and no partial list is returned.
     */
    public List<Effect> getEffectFromXml(InputStream input) throws Exception
    {
        List<Effect> effectList = null;
        Effect effect = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, "UTF-8");// 设置输入流 并指明编码方式
        int eventType = parser.getEventType();
        effectList = new ArrayList<Effect>();

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    // The continue skips the shared parser.next() at the bottom of the loop, so
                    // this branch advances the parser exactly once.
                    if ("Effect".equals(parser.getName()))
                    {
                        effect = new Effect();
                        effect.setDownloadFlag(1);
                        eventType = parser.next();
                        continue;
                    }
                    // Tag names are compared exactly and are case-sensitive, and an unknown tag
                    // changes nothing. nextText consumes through the element's end tag, so field
                    // elements never reach the END_TAG case.
                    String str = parser.getName();

                    if (str.equals("id"))
                    {
                        // Integer.parseInt throws NumberFormatException on empty or non-numeric
                        // text: "12" gives 12, but "" fails.
                        int id = Integer.parseInt(parser.nextText());
                        effect.setId(id);
                    }
                    if (str.equals("labeltype"))
                    {
                        int labeltype = Integer.parseInt(parser.nextText());
                        effect.setLabeltype(labeltype);
                    }
                    if (str.equals("TPathDownloadPath"))
                    {
                        effect.setTPathDownloadPath(parser.nextText());
                    }
                    if (str.equals("typeName"))
                    {
                        effect.setTypeName(parser.nextText());
                    }
                    if (str.equals("yCoordinate"))
                    {
                        // Float.parseFloat turns text such as "0.35" into 0.35f and throws
                        // NumberFormatException on non-numeric text.
                        float yCoordinate = Float.parseFloat(parser.nextText());
                        effect.setyCoordinate(yCoordinate);
                    }
                    if (str.equals("ratio_to_screen_for_width"))
                    {
                        float ratio_to_screen_for_width = Float.parseFloat(parser.nextText());
                        effect.setRatio_to_screen_for_width(ratio_to_screen_for_width);
                    }

                    if (str.equals("description"))
                    {
                        effect.setDescription(parser.nextText());
                    }
                    if (str.equals("ratio_to_screen_for_height"))
                    {
                        float ratio_to_screen_for_height = Float.parseFloat(parser.nextText());
                        effect.setRatio_to_screen_for_height(ratio_to_screen_for_height);
                    }
                    if (str.equals("name"))
                    {
                        effect.setName(parser.nextText());
                    }
                    if (str.equals("typeId"))
                    {
                        effect.setTypeId(parser.nextText());
                    }
                    if (str.equals("HDPathDownloadPath"))
                    {
                        effect.setHDPathDownloadPath(parser.nextText());
                    }
                    if (str.equals("path"))
                    {
                        effect.setPath(parser.nextText());
                    }
                    if (str.equals("xCoordinate"))
                    {
                        float xCoordinate = Float.parseFloat(parser.nextText());
                        effect.setxCoordinate(xCoordinate);
                    }
                    if (str.equals("isFollowFace"))
                    {
                        int isFollowFace = Integer.parseInt(parser.nextText());
                        effect.setIsFollowFace(isFollowFace);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Only the Effect end tag stores the bean, so a bean whose end tag is never
                    // reached is not added.
                    if ("Effect".equals(parser.getName()))
                    {
                        effectList.add(effect);
                    }
                    break;
            }
            eventType = parser.next();
        }

        return effectList;
    }
}
