/*
 * Chooses a leaf icon based on whether the node is interactive. Each image file is loaded once and
 * then reused from a cache keyed by file name.
 */
package com.ge.med.dragon.rispacs.template.knowbasetree;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class KnowbaseNodeIconHelper {
	
	private static Map<String, Icon> iconCache = new Hashtable<String, Icon>();
	
	private KnowbaseNodeIconHelper() {}
	
	public static Icon getLeafIcon(KnowbaseTreeNode node) {
		Icon icon;
		if (node.isInteractive()) {
		    icon = getIcon("knowbaseInteractiveTemplate.gif");
		} else {
		    icon = getIcon("knowbaseTemplate.gif");
		}
        return icon;
	}

	private static Icon getIcon(String name) {

		Icon icon = iconCache.get(name);
		
		if(icon == null) {
			// Files are read from an images folder under the working directory, with the path
			// joined using backslashes.
			String path = System.getProperty("user.dir") + "\\images\\" + name;
			icon = new ImageIcon(path);
			iconCache.put(name, icon);
		}
		
		return icon;
	}
}
