/*
 * Two standalone helpers: httpPost sends a UTF-8 body through HttpURLConnection and collects the
 * whole reply, and decodeXml turns flat XML into a map from tag to text. Both return null on any
 * exception.
 */
package com.bravanor.sxk.pay;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Util {

	/** POST 一段正文，返回应答正文；失败返回 null */
	public static byte[] httpPost(String url, String entity) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			// Stops when read returns -1 at the end of the stream, and also on a zero-length read.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/** 微信支付的 XML 应答转成键值 */
	public static Map<String, String> decodeXml(String content) {
		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// The root xml element is skipped and nextText reads each leaf, so
				// <xml><a>1</a><b>2</b></xml> gives {a=1, b=2}. A repeated tag keeps its last
				// text, and an element holding child elements makes nextText throw, so the whole
				// call returns null.
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					xml.put(parser.getName(), parser.nextText());
				}
			}
			return xml;
		} catch (Exception e) {
			return null;
		}
	}
}
