package com.ge.med.dragon.rispacs.template.gui;

import java.awt.Component;

import javax.swing.JDesktopPane;

/**
 * The desktop panel of the main interface of the template adminsitratior system 
 * to accept the JInternalFrame.
 * 
 */
public class TemplateDesktopPane extends JDesktopPane{
	
	int XOFFSET = 20;
	int YOFFSET = 20;
	
	public TemplateDesktopPane(){
		
		initialize();
	}

	private void initialize()
	{
		this.setSize(300, 200);
	}
	
	/**
     * To add the new JInternalFrame to the desktop and set its location and size.
     * 
     * <br>   
     *  
     * @param comp [Component] The Component to be added to the desktop.   <br>    
     */
	public void addComp(Component comp){
		
		// Each added frame is cascaded by 20 px per counted tree. With the count at 3 after the
		// increment, it lands at (60, 60).
		this.add(comp);
		TemplateDesktopPaneCount.getInstance().addTreeCount();
		int treeNumber = TemplateDesktopPaneCount.getInstance().getTreeCount();
		comp.setLocation(XOFFSET*treeNumber, YOFFSET*treeNumber);
		comp.setVisible(true);
		comp.setSize(350, 450);
	}
	
}
