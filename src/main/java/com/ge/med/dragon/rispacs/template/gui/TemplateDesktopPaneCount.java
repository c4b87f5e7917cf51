/*
 * Holds a single process-wide counter of template-tree frames: the desktop increments it when
 * adding a frame and offsets the frame by the new value, and closing a frame decrements it.
 */
package com.ge.med.dragon.rispacs.template.gui;

import java.util.concurrent.atomic.AtomicInteger;

public class TemplateDesktopPaneCount {
	
	private volatile AtomicInteger treeCount = new AtomicInteger(0);
	
	private static TemplateDesktopPaneCount instance = new TemplateDesktopPaneCount();
	
	public static TemplateDesktopPaneCount getInstance(){
		return instance;
	}
	
	private TemplateDesktopPaneCount(){
		
	}
	
	public void addTreeCount(){
		treeCount.incrementAndGet();
	}
	
	public void reduceTreeCount(){
		treeCount.decrementAndGet();
	}
	
	public int getTreeCount(){
		return treeCount.get();
	}
}
