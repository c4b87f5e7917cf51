/*
 * Builds and shows the main window for managing knowledge-base templates: a horizontal split with
 * three owner trees (department, group, personnel) in tabs on the left, and on the right a
 * vertical split with a desktop of template-tree frames above a shared edit panel. Each part is
 * created lazily by its getter when initialize first asks for it, so each exists once.
 * Double-clicking a leaf in an owner tree either reshows the desktop frame already opened for that
 * node's id and type, or builds a new template tree and hands it to the desktop. editPanel and
 * jSplitPaneRight are static so the frame close handler and updateSplitPaneDividerLocation can
 * reach them.
 */
package com.ge.med.dragon.rispacs.template.gui;

import com.ge.med.dragon.rispacs.template.data.DepartmentData;
import com.ge.med.dragon.rispacs.template.data.GroupData;
import com.ge.med.dragon.rispacs.template.data.PersonnelData;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerData;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTree;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTreeNode;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTreeNodeData;
import com.ge.med.ptk.laf.CuiLookAndFeel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 知识库模板管理系统的类  <br/>
 *<br/>
 */

public class ManagerMainFrame extends JFrame
{
	private JSplitPane jSplitPane;
	private JTabbedPane leftTabbedPane;
	
	
	private TemplateDesktopPane tplDesktopPane;
	private InternalFrameExt tempDep;
	private InternalFrameExt tempGrp;
	private InternalFrameExt tempPer;
	
	public static TemplateEditPanel editPanel;
	
	public static JSplitPane jSplitPaneRight;
	
	public static Dimension dim;
	private static Logger log = Logger.getLogger(ManagerMainFrame.class);
	/**
	 * Runs before any instance exists, so the screen size is ready for the frame bounds and every
	 * divider and owner-frame size; log4j is read from a resources folder relative to the working
	 * directory.
	 */
	static
	{
		dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		String fileSeparator = System.getProperty("file.separator"); 
		PropertyConfigurator.configure("." + fileSeparator + "resources" + fileSeparator + "log4j.properties");
	}

	/**
	 * To set gui style as CuiLookAndFeel.
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// The properties are set before the look and feel is installed so it can read them; any
		// failure is only logged and the frame still opens.
		try {
			System.getProperties().put("rispacs.model", "corba");
			System.setProperty("ptk.defaultBackgroud", "P7");
			System.setProperty("ptk.sansserifBold", "simsun");
			System.setProperty("ptk.fontSize", "12");
			System.setProperty("ptk.textAntialiasing", "false");
			
			
			UIManager.setLookAndFeel(new CuiLookAndFeel());
		}
		catch (Exception e) {
			log.error(e.getMessage());
		}
		
		ManagerMainFrame tm = new ManagerMainFrame();
		tm.setVisible(true);
	}

	/**
	 * To create an instance of ManagerMainFrame.
	 */
	public ManagerMainFrame()
	{
		initialize();
	}

	/**
	 * This method initializes this.
	 * 
	 */
	private void initialize()
	{ 
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("images/icoGElogoP7.gif"));
		this.setTitle("知识库模板管理");
		this.setBounds(0,0,(int)dim.getWidth(), (int)dim.getHeight());
		// Closing is left to the windowClosing handler below, which asks for confirmation;
		// answering No keeps the window open.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.setContentPane(getJSplitPane());

		
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				int isExit = JOptionPane.showConfirmDialog(ManagerMainFrame.this, "确定要退出模板管理系统吗?", "提示", JOptionPane.YES_NO_OPTION);  
																													
				if (isExit == JOptionPane.YES_OPTION)
				{
					System.exit(0);
				}
			}
		}
		);
	}

	
	private JSplitPane getJSplitPane()
	{
		if (jSplitPane == null)
		{
			jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, getLeftTabbedPane(), getJSplitPaneRight());
			// One fifth of the screen width, e.g. 1920 / 5 = 384, the same width given to the
			// three owner frames.
			jSplitPane.setDividerLocation((int)ManagerMainFrame.dim.getWidth()/5);
		}
		return jSplitPane;
	}
	
	
	private JTabbedPane getLeftTabbedPane()
	{
		if(leftTabbedPane == null){
			leftTabbedPane = new JTabbedPane();
			leftTabbedPane.add("Department", getDepartment());
			leftTabbedPane.add("Group", getDiagnosisGroup());
			leftTabbedPane.add("Personnel", getPersonnelList());
		}
		return leftTabbedPane;
	}
	
	private JSplitPane getJSplitPaneRight(){
		if(jSplitPaneRight == null){
			jSplitPaneRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, getTemplateTreePane(), getEditPanel());
			// The int cast applies before the multiply, e.g. a 1080 height gives 1080 * 65 / 100 =
			// 702.
			jSplitPaneRight.setDividerLocation((int)ManagerMainFrame.dim.getHeight()*65/100);
			jSplitPaneRight.setOneTouchExpandable(true);
		}
		return jSplitPaneRight;
	}
	
	/**
	 * true restores the 65% split, false moves the divider to 80% (864 on a 1080 screen);
	 * jSplitPaneRight must already exist, so the frame has to be built first.
	 */
	public static void updateSplitPaneDividerLocation(boolean isLeft){
		if(isLeft){
			jSplitPaneRight.setDividerLocation((int)ManagerMainFrame.dim.getHeight()*65/100);
		}
		else{
			jSplitPaneRight.setDividerLocation((int)ManagerMainFrame.dim.getHeight()*80/100);
		}
	}
	
	private JDesktopPane getTemplateTreePane(){
		if(tplDesktopPane == null){
			tplDesktopPane = new TemplateDesktopPane();
		}
		return tplDesktopPane;
	}
	
	private JPanel getEditPanel(){
		if(editPanel == null){
			// The shared edit panel starts empty and read-only; closing any InternalFrameExt
			// clears it.
			editPanel = new TemplateEditPanel(null);
			editPanel.setAllEditable(false);
		}
		return editPanel;
	}
	


	
	/**
	 * The three owner frames stack down the left column in thirds of the screen height: Department
	 * at y 0, Group at h/3-5, Personnel at 2h/3-12, so with h = 1080 they start at 0, 355 and 708.
	 */
	private JInternalFrame getDepartment(){
		if(tempDep == null){
			DefaultTreeModel model = new DefaultTreeModel(getOwnerTreeNode("Department", new DepartmentData()));
	        JTree depTree = new JTree(model);
	        tempDep = new InternalFrameExt("Department", depTree, "", "");
	        depTree.addMouseListener(new OwnerTreeMouseResponse(depTree));
	        tempDep.setLocation(0, 0);
	        tempDep.setSize((int)(dim.getWidth()/5), (int)(dim.getHeight()/3-5));
	        tempDep.setResizable(true);
	        tempDep.setVisible(true);
		
			try{
				tempDep.setSelected(true);
			} catch (PropertyVetoException e){
				e.printStackTrace();
				log.error(e.toString());
			}
		}
	    return tempDep;
	}
	
	private JInternalFrame getDiagnosisGroup(){
		if(tempGrp == null){
			DefaultTreeModel model = new DefaultTreeModel(getOwnerTreeNode("DiagnosisGroup", new GroupData()));
	        JTree groupTree = new JTree(model);
	        tempGrp = new InternalFrameExt("DiagGroup", groupTree, "", "");
	        groupTree.addMouseListener(new OwnerTreeMouseResponse(groupTree));
	        tempGrp.setLocation(0, (int)(dim.getHeight()/3-5));
	        tempGrp.setSize((int)(dim.getWidth()/5), (int)(dim.getHeight()/3-6));
	        tempGrp.setResizable(true);
	        tempGrp.setVisible(true);
		}
		return tempGrp;
	}
	
	private JInternalFrame getPersonnelList(){
		if(tempPer == null){
			DefaultTreeModel model = new DefaultTreeModel(getOwnerTreeNode("Personnel", new PersonnelData()));
	        JTree persnTree = new JTree(model);
	        tempPer = new InternalFrameExt("PersonnelList", persnTree, "", "");
	        persnTree.addMouseListener(new OwnerTreeMouseResponse(persnTree));
	        tempPer.setLocation(0, (int)(dim.getHeight()*2/3-12));
	        tempPer.setSize((int)(dim.getWidth()/5), (int)(dim.getHeight()/3-5));
	        tempPer.setResizable(true);
	        tempPer.setVisible(true);	        
		}
		return tempPer;
	}
		
	
	/**
     * Create the Node for the tree.
     * It uses the given owner data and the type to create the tree.
     * <br>  
     *  
     *    
     * @param type            [String]the type of the tree.<br>   
     * @param orgData         [OwnerData]the data of the child nodes.<br>
     *        
     * @return                [OwnerTreeNode]the instance of the node related to the tree.<br>
     */
	private OwnerTreeNode getOwnerTreeNode(String type, OwnerData orgData){
		// The tree is one level deep: a root labelled with the type and one child per entry
		// returned by the owner data.
		OwnerTreeNode root = new OwnerTreeNode(type);
        OwnerTreeNodeData[] nodeData = orgData.getData();
        int len = nodeData.length;
        for (int i = 0; i < len; i++){
            root.add(new OwnerTreeNode(nodeData[i]));
        }
        return root;
	}
	

	/**
	 * This class is to respond the OwnerTree's mouse event
	 * 
	 *
	 */
	final class OwnerTreeMouseResponse extends MouseAdapter{
		
		JTree tree;
		
		public OwnerTreeMouseResponse(JTree tree){
			this.tree = tree;
		}
		
		/**
		 * This method will add the corresponding tree to the desktop panel after the double-click event occures.
		 * 
		 * @param	e	[MouseEvent] the MouseEvent that listens to the Owner Tree.
		 */
		public void mouseClicked(MouseEvent e) {
			// Only double clicks count; getPathForLocation gives null when the click is not on a
			// row, which ends the handler.
			if (e.getClickCount() == 2){
				int x = e.getX();
				int y = e.getY();
				TreePath path = this.tree.getPathForLocation(x,y);
				if (path == null){
					return;
				}
				OwnerTreeNode node = (OwnerTreeNode) path.getLastPathComponent();
	        	
	        	// Only leaves open a frame, so double-clicking the root of a filled tree does
	        	// nothing.
	        	if (node.isLeaf()){
	        		String text = node.toString();
	        		String id = node.getNodeID();
	        		String type = node.getNodeType();
	        		
	        		// Closing a template frame only hides it, so hidden frames stay in
	        		// getAllFrames; a frame with the same id and type is reshown and selected
	        		// instead of building a second one. The cast expects every frame on this
	        		// desktop to be an InternalFrameExt.
	        		JInternalFrame[]  inFrame = tplDesktopPane.getAllFrames();
	        		if(inFrame != null){
	        			int len = inFrame.length;
	        			
	        			for(int i =0; i<len;i++){
	        				if(((InternalFrameExt)inFrame[i]).getID().equals(id) && ((InternalFrameExt)inFrame[i]).getType().equals(type)){
	        					try{
	        						if(!inFrame[i].isVisible())
	        							inFrame[i].setVisible(true);
									inFrame[i].setSelected(true);
								}catch (Exception ex){
									ex.printStackTrace();
									log.error(ex.toString());
								}   								
								return;
							}
	        			}
	        		}

	        		OwnerTree tmpTree = new OwnerTree(id, type);
	        		JTree tree = tmpTree.getTemplateTree();
	        		
	        		
		            // The five-argument constructor gives the frame a split pane with a search
		            // panel above the new template tree, titled type--text.
		            InternalFrameExt treeFrame = new InternalFrameExt(type + "--" + text, tree, id, type, true);
		            
		            // addComp adds the frame, bumps the shared tree counter and uses it to offset
		            // the frame's position.
		            tplDesktopPane.addComp(treeFrame);
	        	}
			}
		}

	}

}
