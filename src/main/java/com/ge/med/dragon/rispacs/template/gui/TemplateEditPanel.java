/*
 * A Swing form for creating and editing the nodes of a knowledge-base tree: a name field, two text
 * areas (diagnosis and result), a mnemonic field, and Save and Cancel buttons. Before Save,
 * callers set the target node, the tree model, the owner and the parent id and type, then set
 * status to choose a mode. Save runs the handler for that mode: it adds a template or folder under
 * currentNode, or edits currentNode, and then disables both buttons. Cancel refills the fields
 * from currentNode.
 */
package com.ge.med.dragon.rispacs.template.gui;

import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * All widgets are built lazily by the get methods that initialize calls. The public setters and
 * getters dereference those fields directly, so they rely on the constructor having run.
 */
@SuppressWarnings("serial")
public class TemplateEditPanel extends JPanel{
	private JPanel jPanel;

	private JLabel jDiagnoseLabel;
	private JLabel jResultLabel;
	
	private JLabel jNameLabel;
	private JLabel jMnemonicLabel;
	
	private JButton jButtonSave;
	private JButton jCancleButton;
	
	private JPanel jButtonPanel;

	
	private JTextField jTemplateText;
	private JTextField jMnemonicText;
	
	private JTextPane jDiagnoseTextPane;
	private JTextPane jResulfTextPane;
	
	private JScrollPane jScrollPaneDiagnose;
	private JScrollPane jScrollPaneResult;
	
	/**
	 * These go unchanged into every node that addTemplate or addFolder creates. Save does not
	 * reset them, so they keep their last set value until changed.
	 */
	private String parentID = "";
	private String parentType = "";
	
	/**
	 * This must be non-null whenever status selects an add or edit mode, because those paths call
	 * methods on it. Cancel with a null node just clears the fields.
	 */
	private KnowbaseTreeNode currentNode; //选中的节点
	
	private KnowbaseTreeModel treeModel;
	
	private KnowbaseOwner owner;
	
	/**
	 * The mode keys are "addTmp", "addfolder", "editTmp" and "editfolder", compared
	 * case-sensitively. Any other value makes Save only disable the buttons. Each handler resets
	 * this to "" before or after its work.
	 */
	private String status = "";
	
	private KnowbaseTree knowbaseTree;
	/**
	 * TemplateEditPanel 构造子注解。
	 */
	public TemplateEditPanel(KnowbaseTree tree) {
		super();
		this.knowbaseTree = tree;
		initialize();
	}
	
	/**
	 * 初始化类。
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getJPanel(), BorderLayout.CENTER);
		this.add(getJButtonPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * 返回详细信息面板。
	 * 
	 * @return JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// makeCompactGrid below expects exactly 4x2 = 8 children, added row by row as label,
			// field pairs. Adding or removing one component without its partner shifts every later
			// row.
			jPanel.setLayout(new SpringLayout());

		
			
			// add name field
			jNameLabel = new JLabel("显示名称", SwingConstants.TRAILING);
			jPanel.add(jNameLabel, null);
			jPanel.add(getJTemplateText(), null);
			
			// add diagnose
			jDiagnoseLabel = new JLabel("影像学表现描述", SwingConstants.TRAILING);
			jPanel.add(jDiagnoseLabel, null);
			jPanel.add(getJScrollPaneDiagnose(), null);
			
			// add result
			jResultLabel = new JLabel("影像学结论描述", SwingConstants.TRAILING);
			// The result and mnemonic labels start greyed out. setAllEditable(true) is what
			// enables them.
			jResultLabel.setEnabled(false);
			jPanel.add(jResultLabel, null);
			jPanel.add(getJScrollPaneResult(), null);
			
			// add mnemonic
			jMnemonicLabel = new JLabel("快捷键", SwingConstants.TRAILING);
			jMnemonicLabel.setEnabled(false);
			jPanel.add(jMnemonicLabel, null);
			jPanel.add(getJMnemonicText(), null);
			
			// These values put the grid 10 pixels from the panel's top-left corner, with 10 pixels
			// between cells in both directions.
			SpringUtilities.makeCompactGrid(jPanel,
	                4, 2, //rows, cols
	                10, 10,       //initX, initY
	                10, 10);      //xPad, yPad
			
		}
		return jPanel;
	}
	
	/**
	 * 返回名称输入框。
	 * 
	 * @return JTextField
	 */
	private JTextField getJTemplateText() {
		if (jTemplateText == null) {
			jTemplateText = new JTextField();
		}
		return jTemplateText;
	}
	
	/**
	 * 返回快捷键输入框。
	 * 
	 * @return JTextField
	 */
	private JTextField getJMnemonicText() {
		if (jMnemonicText == null) {
			jMnemonicText = new JTextField();
		}
		return jMnemonicText;
	}
	
	
	
	private JPanel getJButtonPanel() {
		if (jButtonPanel == null) {
			jButtonPanel = new JPanel();
			jButtonPanel.add(getJSaveButton(), null);
			jButtonPanel.add(getJCancleButton(), null);
		}
		return jButtonPanel;
	}

	
	private JTextPane getJDiagnoseTextPane() {
		if (jDiagnoseTextPane == null) {
			jDiagnoseTextPane = new JTextPane();
		}
		return jDiagnoseTextPane;
	}
	
	private JTextPane getJResulfTextPane() {
		if (jResulfTextPane == null) {
			jResulfTextPane = new JTextPane();
		}
		return jResulfTextPane;
	}
	
	private JScrollPane getJScrollPaneDiagnose() {
		if (jScrollPaneDiagnose == null) {
			jScrollPaneDiagnose = new JScrollPane();
			jScrollPaneDiagnose.setViewportView(getJDiagnoseTextPane());
			// A preferred height of 100 gives each text pane room for several lines in its grid
			// row.
			jScrollPaneDiagnose.setPreferredSize(new Dimension(10, 100));
		}
		return jScrollPaneDiagnose;
	}
	
	private JScrollPane getJScrollPaneResult() {
		if (jScrollPaneResult == null) {
			jScrollPaneResult = new JScrollPane();
			jScrollPaneResult.setViewportView(getJResulfTextPane());
			jScrollPaneResult.setPreferredSize(new Dimension(10, 100));
		}
		return jScrollPaneResult;
	}

	private void addTemplate() {
		KnowbaseTreeNode newChild = new KnowbaseTreeNode(jTemplateText.getText(), owner, parentID, parentType, jDiagnoseTextPane.getText(), jResulfTextPane.getText(),
				jMnemonicText.getText(), false);
		// Inserting at getChildCount() appends the node as the last child. For example, with 3
		// children the new node goes to index 3 and the count becomes 4.
		treeModel.insertNodeInto(newChild, currentNode, currentNode.getChildCount());
		
		status = "";
		
		// Because of that append, the child at count - 1 is the node just inserted. Its root path
		// is used to select it and scroll it into view.
		TreeNode[] pathToRoot = ((DefaultMutableTreeNode) currentNode.getChildAt((currentNode.getChildCount() - 1))).getPath();
		TreePath path = new TreePath(pathToRoot);
		knowbaseTree.setSelectionPath(path);
		knowbaseTree.scrollPathToVisible(path);
	}
	
	/**
	 * These four setters change only the label or the text pane itself. showTemplateEditView
	 * instead toggles the scroll panes that hold the text panes.
	 */
	public void setDiagnoseLabelVisisble(boolean visible) {
		jDiagnoseLabel.setVisible(visible);
		
	}
	
	public void setResultLabelVisible(boolean visible) {
		jResultLabel.setVisible(visible);
	}
	public void setDiagnoseTextPaneVisible(boolean visible) {
		jDiagnoseTextPane.setVisible(visible);
	}
	
	public void setResultTextPaneVisible(boolean visible) {
		jResulfTextPane.setVisible(visible);
	}
	
	/**
	 * The name row and the buttons are left alone, so false leaves only the name field and the
	 * buttons visible.
	 */
	public void showTemplateEditView(boolean visible) {
		jDiagnoseLabel.setVisible(visible);
		jResultLabel.setVisible(visible);
		jScrollPaneDiagnose.setVisible(visible);
		jScrollPaneResult.setVisible(visible);
		
		jMnemonicLabel.setVisible(visible);
		jMnemonicText.setVisible(visible);
	}
	
	public void setTemplateNameTextField(String name) {
		this.jTemplateText.setText(name);
	}
	
	public void setDiagnoseTextPane(String diagnoseText) {
		this.jDiagnoseTextPane.setText(diagnoseText);
	}
	
	public void setResultTextPane(String resultText) {
		this.jResulfTextPane.setText(resultText);
	}
	
	/**
	 * This toggles the enabled state of every label, input field and both buttons together. It
	 * includes the two labels that start disabled.
	 */
	public void setAllEditable(boolean status) {
		setNameDetailEnable(status);
		
		setTemplateDetailEnable(status);
		
		setEnabelMnemonic(status);
		jMnemonicLabel.setEnabled(status);
		
		this.jButtonSave.setEnabled(status);
		this.jCancleButton.setEnabled(status);
	}
	
	public void setEnableOKBut(boolean status) {
		this.jButtonSave.setEnabled(status);
	}
	
	public void setEnableCancelBut(boolean status) {
		this.jCancleButton.setEnabled(status);
	}
	
	public void setEnableDiagnoseText(boolean status) {
		this.jDiagnoseTextPane.setEnabled(status);
	}
	
	public void setEnableResultTextPane(boolean status) {
		this.jResulfTextPane.setEnabled(status);
	}
	
	public void setEnabelMnemonic(boolean status) {
		this.jMnemonicText.setEnabled(status);
	}
	
	public void setOKButEnabel(boolean enable) {
		this.jButtonSave.setEnabled(enable);
	}
	
	public void setCancelButEnabel(boolean enable) {
		this.jCancleButton.setEnabled(enable);
	}
	
	public void setParentID(String id) {
		this.parentID = id;
	}
	
	public void setParentType(String type) {
		this.parentType = type;
	}
	
	public void setNode(KnowbaseTreeNode node) {
		this.currentNode = node;
	}
	
	public void setModel(KnowbaseTreeModel model) {
		this.treeModel = model;
	}
	
	public void setOwner(KnowbaseOwner owner) {
		this.owner = owner;
	}
	
	/**
	 * Callers set one of the mode keys here before the user presses Save.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	private void setNameDetailEnable(boolean status) {
		this.jNameLabel.setEnabled(status);
		this.jTemplateText.setEnabled(status);
	}
	
	private void setTemplateDetailEnable(boolean status) {
		this.jDiagnoseLabel.setEnabled(status);
		this.jDiagnoseTextPane.setEnabled(status);
		this.jResultLabel.setEnabled(status);
		this.jResulfTextPane.setEnabled(status);
	}
	
	/**
	 * The four-argument constructor is used, so a folder carries no diagnosis, result or mnemonic
	 * text.
	 */
	private void addFolder() {
		KnowbaseTreeNode newFolder = new KnowbaseTreeNode(jTemplateText.getText(), owner, parentID, parentType);
		treeModel.insertNodeInto(newFolder, currentNode, currentNode.getChildCount());
		status = "";

		TreeNode[] pathToRoot = ((DefaultMutableTreeNode) currentNode.getChildAt((currentNode.getChildCount() - 1))).getPath();
		TreePath path = new TreePath(pathToRoot);

		knowbaseTree.setSelectionPath(path);
		knowbaseTree.scrollPathToVisible(path);
	}
	
	public KnowbaseTreeNode getCurrentNode() {
		return currentNode;
	}
	
	public String getTemplateNameText() {
		return jTemplateText.getText();
	}
	
	public String getDiagnoseText() {
		return jDiagnoseTextPane.getText();
	}
	
	public String getResultText() {
		return jResulfTextPane.getText();
	}
	
	public String getMnemonicKey() {
		return jMnemonicText.getText();
	}
	
	public void setMnemonicKey(String mnemonicKey) {
		jMnemonicText.setText(mnemonicKey);
	}
	
	/**
	 * 返回放弃按钮。
	 * 
	 * @return JButton
	 */
	private JButton getJCancleButton() {
		if (jCancleButton == null) {
			jCancleButton = new JButton();
			jCancleButton.setText("放弃");
			// This discards unsaved edits by reloading the fields from currentNode. It does not
			// change status or the buttons' enabled state.
			jCancleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setEditPanelBySelectedNode(currentNode);
				}
			});
		}
		return jCancleButton;
	}
	
	private JButton getJSaveButton() {
		if (jButtonSave == null) {
			jButtonSave = new JButton();
			jButtonSave.setText("保存");
			jButtonSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// The save mode is chosen here from the status string set by the caller.
					if(status.equals("addTmp")) {
						addTemplate();
					}else if(status.equals("addfolder")) {
						addFolder();
					}else if(status.equals("editTmp")) {
						modifyTemplate();
					}else if(status.equals("editfolder")) {
						modifyFolder();
					}
					// This runs after every branch, including an unknown status. A new setStatus
					// and re-enabling the buttons are therefore needed before the next save.
					jButtonSave.setEnabled(false);
					jCancleButton.setEnabled(false);
				}
			});
		}
		return jButtonSave;
	}
	
	/**
	 * modify template 
	 */
	private void modifyTemplate() {
		status = "";
		// The edits go onto a clone first and are passed to nodeChanged. currentNode itself is
		// only updated if the clone then reports isModifySuccess, so a rejected change leaves the
		// tree node as it was.
		KnowbaseTreeNode rpNode = (KnowbaseTreeNode)currentNode.clone();
		rpNode.setTemplateName(jTemplateText.getText());
		rpNode.setRadiologyDiagnose(jDiagnoseTextPane.getText());
		rpNode.setRadiologyResult(jResulfTextPane.getText());
		rpNode.setMnemonicKey(jMnemonicText.getText());
		
		treeModel.nodeChanged(rpNode);
		
		if(rpNode.isModifySuccess()) {
			currentNode.setTemplateName(jTemplateText.getText());
			currentNode.setRadiologyDiagnose(jDiagnoseTextPane.getText());
			currentNode.setRadiologyResult(jResulfTextPane.getText());
			currentNode.setMnemonicKey(jMnemonicText.getText());
			// The node's index within its parent tells the model which single row to refresh after
			// its fields change.
			treeModel.nodesChanged(currentNode.getParent(), new int[] {currentNode.getParent().getIndex(currentNode)});
		}
	}
	
	/**
	 * modify folder
	 */
	private void modifyFolder() {
		status = "";
		// This is the same clone-then-commit flow as modifyTemplate, but only the name is changed.
		KnowbaseTreeNode rpNode = (KnowbaseTreeNode)currentNode.clone();
		rpNode.setTemplateName(jTemplateText.getText());
		
		treeModel.nodeChanged(rpNode);
		
		if(rpNode.isModifySuccess()) {
			currentNode.setTemplateName(jTemplateText.getText());
			treeModel.nodesChanged(currentNode.getParent(), new int[] {currentNode.getParent().getIndex(currentNode)});
		}
	}

	/**
	 * when change selected node in tree, edit panel must be set value
	 * @param node
	 */
	public void setEditPanelBySelectedNode(KnowbaseTreeNode node) {
		if(node == null) {
			jTemplateText.setText("");
			jDiagnoseTextPane.setText("");
			jResulfTextPane.setText("");
			
			jMnemonicText.setText("");
		}else {
			// A leaf is treated as a template and fills all four fields. A folder sets only the
			// name, so the other fields keep whatever they held before.
			if(node.isLeaf()) {
				jTemplateText.setText(node.getTemplateName());
				jDiagnoseTextPane.setText(node.getRadiologyDiagnose());
				jResulfTextPane.setText(node.getRadiologyResult());
				
				this.setMnemonicKey(node.getMnemonicKey());
			}else {
				jTemplateText.setText(node.getTemplateName());
			}
		}
	}
	
	/**
	 * This replaces the tree that addTemplate and addFolder use to select and scroll to new nodes.
	 */
	public void setTree(KnowbaseTree tree) {
		this.knowbaseTree = tree;
	}
	
	/**
	 * This matches the null branch of setEditPanelBySelectedNode. It empties all four inputs but
	 * leaves status and the node references alone.
	 */
	public void clearContent() {
		jTemplateText.setText("");
		jDiagnoseTextPane.setText("");
		jResulfTextPane.setText("");
		
		jMnemonicText.setText("");
	}
}
