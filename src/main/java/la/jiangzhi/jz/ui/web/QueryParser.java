/*
 * Splits the query part of a URL into URL-decoded key/value pairs added to the caller's map.
 */
package la.jiangzhi.jz.ui.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class QueryParser {
	
	/**
	 * Returns false when there is no '?' or nothing follows it, otherwise true even if no pair was
	 * added. Entries without '=', with an empty key, or whose value is empty or fails to decode
	 * are skipped, and a repeated key overwrites the earlier one; for "a?x=1&y=&z" only x=1 is
	 * added.
	 */
	public static boolean parseQuery(Map<String, String> out, String url){

		int index = url.indexOf("?");
		if(index < 0 || index == url.length()){
			return false;
		}
		String []args = null;
		String key = null;
		String value = "";
		url = url.substring(index + 1, url.length());
		if(url.isEmpty()){
			return false;
		}
		args = url.split("&");
		if(args != null){
			int start = 0;
			for(String entry : args){
				index = entry.indexOf("=");
				if(index < 0 || index == entry.length()){
					continue;
				}
				key = entry.substring(start, index);
				value = entry.substring(index + 1, entry.length());
				try {
					value = URLDecoder.decode(value, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					value = "";
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					value = "";
				}
				if(key == null || value == null || key.isEmpty() || value.isEmpty()){
					continue;
				}
				out.put(key, value);
			}
			return true;
		}
		
		return false;
	}

}
