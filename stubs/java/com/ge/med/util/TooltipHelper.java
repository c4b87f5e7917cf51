// Stand-in for the client library's tooltip builder: an HTML tooltip with each key on its line
// and its value under it, wrapped at the given width.
package com.ge.med.util;

import java.util.List;

public final class TooltipHelper {

	private TooltipHelper() {
	}

	public static String generateTooltipString(List<KeyValuePair<String, String>> pairs, int width,
			String keyLeftPadding, String valueLeftPadding, String valueRightPadding) {
		StringBuilder html = new StringBuilder("<html>");
		for (KeyValuePair<String, String> pair : pairs) {
			html.append(keyLeftPadding).append(escape(pair.getKey())).append("<br>");
			for (String line : String.valueOf(pair.getValue()).split("\n")) {
				for (int i = 0; i == 0 || i < line.length(); i += width) {
					String part = line.substring(i, Math.min(line.length(), i + width));
					html.append(valueLeftPadding).append(escape(part));
					html.append(valueRightPadding).append("<br>");
				}
			}
		}
		return html.append("</html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
