package com.ge.med.dragon.rispacs.template.gui;

import com.ge.med.dragon.rispacs.template.search.SearchTemplatePanel;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Creates a dialog to search the specific template and show it on desktop.
 * 
 * 这个类的功能比较奇怪，只有关闭功能，在关闭前会将编辑面板清空。
 */

public class InternalFrameExt extends JInternalFrame implements InternalFrameListener{
	private JTree tree;
	private JScrollPane jContentPane;
	
	private JSplitPane	splitPane;
	private JPanel	searchPane;	
		
	private String	id;				// The id of the node related to the tree.
	private String	type;			// The type of the node related to the tree.

	/**
	 * The constructor of the class.
	 * 
	 * @param title
	 *            the information which will display on title.
	 * @param tree
	 *            the JTree which will display on panel.
	 * @param id
	 *            the id of the node related to the tree.
	 * @param type          
	 *            the type of the node related to the tree.
	 */
	public InternalFrameExt(String title, JTree tree, String id, String type)
	{
		// Closing is handled in internalFrameClosing, which only hides the frame.
	    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); 
	    addInternalFrameListener(this);
		setTitle(title);
		this.id = id;
		this.type = type;
		this.tree = tree;
		// This calls the no-argument JInternalFrame constructor, so the frame has no close,
		// resize, maximize or iconify controls unless a caller sets them. Its content is only the
		// tree.
		initialize();
	}
	

	/**
	 * The constructor of the class.
	 * 
	 * @param title
	 *            the information which will display on title.
	 * @param tree
	 *            the JTree which will display on panel.
	 * @param id
	 *            the id of the node related to the tree.
	 * @param type          
	 *            the type of the node related to the tree.
	 */
	public InternalFrameExt(String title, JTree tree, String id, String type, boolean isTemp)
	{
		// All four flags are true, so the frame is resizable, closable, maximizable and
		// iconifiable.
		super(title, true, true, true, true);  
	    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); 
	    addInternalFrameListener(this);
	    
		this.id = id;
		this.type = type;
		this.tree = tree;
		// Unlike the four-argument form, the content is a split pane with the search panel above
		// the tree.
		initialContruct();
	}

	
	/**
	 * This method initializes this.
	 * 
	 */
	private void initialize()
	{
		this.setContentPane(getJContentPane());
	}
	

	private void initialContruct()
	{
		this.setContentPane(getSplitPane());
	}
	

	/**
	 * This method initializes mainJScrollPane.
	 * 
	 * @return javax.swing.JScrollPane.
	 */
	private JScrollPane getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JScrollPane(this.tree);
		}
		return jContentPane;
	}
	

	private JSplitPane getSplitPane()
	{
		if (splitPane == null)
		{
			// The search panel and the scroll pane both wrap the same JTree instance.
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getSearchPane(), getJContentPane());
			// Gives the search panel the top 100 pixels. The one-touch arrows let the user
			// collapse it.
			splitPane.setDividerLocation(100);
			splitPane.setOneTouchExpandable(true);
		}
		return splitPane;
	}
	

	private JPanel getSearchPane()
	{
		if (searchPane == null)
		{
			searchPane = new SearchTemplatePanel(this.tree);
		}
		return searchPane;
	}


	/**
	 * To get the ID.
	 * 
	 * @return the id of the node.
	 */
	public String getID(){
		return id;
	}
	
	/**
	 * To get the type.
	 * 
	 * @return the type of the node.
	 */
	public String getType(){
		return type;
	}
	
	public void internalFrameOpened(InternalFrameEvent e) {
	}
	/**
	 * Runs in place of a default close because of DO_NOTHING_ON_CLOSE. The frame is hidden, not
	 * disposed, so it stays in the desktop's frame list. A later double-click on the same id and
	 * type finds it there.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		//树窗口计数减一
		TemplateDesktopPaneCount.getInstance().reduceTreeCount();
		//清空编辑面板
		ManagerMainFrame.editPanel.clearContent();
		//仅仅隐藏当前窗口
		e.getInternalFrame().setVisible(false);
	}
	public void internalFrameClosed(InternalFrameEvent e) {
	}
	public void internalFrameIconified(InternalFrameEvent e) {
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}
	public void internalFrameActivated(InternalFrameEvent e) {
	}
	public void internalFrameDeactivated(InternalFrameEvent e) {
	}
}
