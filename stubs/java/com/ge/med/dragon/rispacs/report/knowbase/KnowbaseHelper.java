// Stand-in for the report module's knowbase helper: shows an interactive template's text as a
// reader sees it, which here means without the markup in angle brackets.
package com.ge.med.dragon.rispacs.report.knowbase;

public final class KnowbaseHelper {

	private KnowbaseHelper() {
	}

	public static String getTemplateNodeShownContent(String content) {
		return content.replaceAll("<[^>]*>", "");
	}
}
