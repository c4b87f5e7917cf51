/*
 * Holds one clipboard entry for the whole application in static fields: a tree node and a name.
 * Each is set and read on its own, and hasContent reports whether either is present. Every caller
 * shares this state, so a later set replaces the earlier value.
 */
package com.ge.med.dragon.rispacs.template.data;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import org.apache.log4j.Logger;

public class Clipboard {

	static KnowbaseTreeNode node;

	static String name;

	private static Logger log = Logger.getLogger(Clipboard.class);

	/**
	 * @param node
	 *            剪贴板上的节点.
	 */
	public static void setNode(KnowbaseTreeNode node) {
		Clipboard.node = node;
		log.debug("Is leaf == " + Clipboard.node.isLeaf());
		log.debug("The count of childer == " + Clipboard.node.getChildCount());
	}

	/**
	 * @return 剪贴板上的节点.
	 */
	public static KnowbaseTreeNode getNode() {
		return node;
	}

	/**
	 * @param name
	 *            剪贴板上的名称.
	 */
	public static void setName(String name) {
		Clipboard.name = name;
	}

	/**
	 * @return 剪贴板上的名称.
	 */
	public static String getName() {
		return name;
	}

	/**
	 * @return 剪贴板是否有内容.
	 */
	public static boolean hasContent() {
		// True when a node is held, or when the name is non-null and non-empty. For example, a
		// null node with the name "" gives false.
		return node != null || name != null && !name.equals("");
	}

}
