/*
 * Reads small XML assets with an Android pull parser. Each public method scans the start tags of
 * one element name, builds a list or map in document order, closes the stream and returns. getHots
 * reuses getHotcities and only converts the type. Every method takes ownership of the stream and
 * closes it on success; on a parse error the exception propagates and the stream is left open.
 */
package com.cydaza.parserxmldata;

import android.util.Xml;

import com.cydaza.model.HotCity;
import com.cydaza.model.ProVinceResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用 Pull 解析 assets 中的 xml：hotcities.xml、colors.xml 和对比参数名称表。
 */
public class PullParseService {

	/** hotcities.xml：&lt;city name="北京" provinceId="11" zoneId="1101"/&gt; */
	public static List<HotCity> getHotcities(InputStream is) throws Exception {
		List<HotCity> list = new ArrayList<HotCity>();
		XmlPullParser parser = newParser(is);
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			// Tags with other names are ignored, and so is nesting; a missing attribute yields
			// null in that field.
			if (type == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
				HotCity city = new HotCity();
				city.setName(parser.getAttributeValue(null, "name"));
				city.setProvinceId(parser.getAttributeValue(null, "provinceId"));
				city.setZoneId(parser.getAttributeValue(null, "zoneId"));
				list.add(city);
			}
		}
		is.close();
		return list;
	}

	/** 同一份 hotcities.xml，作为省份列表前面的热门城市行。 */
	public static List<ProVinceResult> getHots(InputStream is) throws Exception {
		List<ProVinceResult> list = new ArrayList<ProVinceResult>();
		for (HotCity hot : getHotcities(is)) {
			ProVinceResult city = new ProVinceResult();
			city.setName(hot.getName());
			city.setProvinceId(hot.getProvinceId());
			city.setZoneId(hot.getZoneId());
			list.add(city);
		}
		return list;
	}

	/** colors.xml：&lt;color name="黑色" value="1.0"/&gt;，颜色名 -&gt; 系数。 */
	public static HashMap<String, String> getColors(InputStream is) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = newParser(is);
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && "color".equals(parser.getName())) {
				// A repeated name keeps the value of the last tag, because HashMap.put replaces
				// the earlier entry.
				map.put(parser.getAttributeValue(null, "name"),
						parser.getAttributeValue(null, "value"));
			}
		}
		is.close();
		return map;
	}

	/** 对比参数名称表：&lt;name&gt;厂商&lt;/name&gt;，按顺序，第一个是分组标题。 */
	public static List<String> getCompareNames(InputStream is) throws Exception {
		List<String> list = new ArrayList<String>();
		XmlPullParser parser = newParser(is);
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
				// nextText reads the text up to the matching end tag and moves the parser there,
				// so the following next call continues after that tag.
				list.add(parser.nextText());
			}
		}
		is.close();
		return list;
	}

	private static XmlPullParser newParser(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// This call fixes the encoding of the input to UTF-8.
		parser.setInput(is, "UTF-8");
		return parser;
	}
}
