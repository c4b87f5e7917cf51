/*
 * GUI tests that drive the main frame, its tabs and the owners' internal frames through the
 * helpers of Gui, and check owner lists, tree content, the edit panel and searching. Trees are
 * opened per owner ID and type. Several tests first store records through the KnowbaseManager
 * service and then build a KnowbaseTreeModel to read them back. One test swaps the
 * ServiceFactory's cached services for failing ones and restores them in finally.
 */
package com.ge.med.dragon.rispacs.template;

import static com.ge.med.dragon.rispacs.template.Gui.find;
import static com.ge.med.dragon.rispacs.template.Gui.names;
import static com.ge.med.dragon.rispacs.template.Gui.node;
import static com.ge.med.dragon.rispacs.template.Gui.on;
import static com.ge.med.dragon.rispacs.template.Gui.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ge.med.ServException;
import com.ge.med.catcorb.deptinfo.DeptInfoMgmt;
import com.ge.med.catcorb.diagnosisgroup.DiagnosisGroupMgmt;
import com.ge.med.catcorb.privilege.user.UserMgmt;
import com.ge.med.dragon.rispacs.knowbase.KnowbaseManagerOperations;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.data.DepartmentData;
import com.ge.med.dragon.rispacs.template.data.GroupData;
import com.ge.med.dragon.rispacs.template.data.PersonnelData;
import com.ge.med.dragon.rispacs.template.gui.InternalFrameExt;
import com.ge.med.dragon.rispacs.template.gui.ManagerMainFrame;
import com.ge.med.dragon.rispacs.template.gui.TemplateDesktopPane;
import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;
import com.ge.med.dragon.rispacs.template.knowbasetable.KnowbaseTable;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;
import com.ge.med.dragon.rispacs.template.search.SearchTemplatePanel;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Jobs 1 to 4 and 13: the main window, an owner's tree, viewing and searching templates.
 */
public class BrowseTest {

	/**
	 * The owner type used for every user-owned tree in these tests.
	 */
	private static final String USER = "UserManagement";

	@Test
	public void job1MainWindowListsTheOwnersAndAsksBeforeExit() throws Exception {
		ManagerMainFrame frame = Gui.frame();
		assertEquals("知识库模板管理", frame.getTitle());
		JTabbedPane tabs = find(frame, JTabbedPane.class, null);
		List<String> tabTitles = new ArrayList<String>();
		List<String> owners = new ArrayList<String>();
		// Each tab holds one JTree whose root's children are the owners; they are gathered across
		// tabs in tab order.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			tabTitles.add(tabs.getTitleAt(i));
			JTree tree = find(tabs.getComponentAt(i), JTree.class, null);
			Object root = tree.getModel().getRoot();
			for (int j = 0; j < tree.getModel().getChildCount(root); j++) {
				owners.add(tree.getModel().getChild(root, j).toString());
			}
		}
		assertEquals(Arrays.asList("Department", "Group", "Personnel"), tabTitles);
		assertEquals(Arrays.asList("CT室", "MR室", "胸部组", "神经组", "管理员", "张医生", "李医生"), owners);
		// Nothing is being edited when the window opens, so Save starts disabled.
		assertFalse(find(ManagerMainFrame.editPanel, AbstractButton.class, "保存").isEnabled());

		// The close request is answered with NO, so the frame must still show; asked collects the
		// messages shown, here exactly one.
		List<Object> asked = Gui.answering(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)),
				JOptionPane.NO_OPTION);
		assertEquals(Arrays.asList("确定要退出模板管理系统吗?"), asked);
		assertTrue(frame.isShowing());
	}

	/**
	 * Double-clicks row 1 of the Personnel tab's tree and returns the internal frame titled with
	 * the owner type and that owner's name, or null if none opened.
	 */
	private static InternalFrameExt doubleClickUser0() {
		ManagerMainFrame frame = Gui.frame();
		return on(() -> {
			JTabbedPane tabs = find(frame, JTabbedPane.class, null);
			tabs.setSelectedIndex(2);
			JTree persons = find(tabs.getComponentAt(2), JTree.class, null);
			Rectangle row = persons.getRowBounds(1);
			// A MOUSE_CLICKED with click count 2 and button 1, sent straight to the tree, stands
			// for a double click; the point 5 pixels inside the row's bounds keeps it on that row.
			persons.dispatchEvent(new MouseEvent(persons, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					row.x + 5, row.y + 5, 2, false, MouseEvent.BUTTON1));
			for (JInternalFrame internal : find(frame, TemplateDesktopPane.class, null).getAllFrames()) {
				if (internal.getTitle().equals("UserManagement--管理员")) {
					return (InternalFrameExt) internal;
				}
			}
			return null;
		});
	}

	@Test
	public void job2DoubleClickOpensTheOwnersTreeOnce() {
		InternalFrameExt internal = doubleClickUser0();
		KnowbaseTreeNode root = (KnowbaseTreeNode) find(internal, KnowbaseTree.class, null).getModel().getRoot();
		assertEquals("模板知识库", root.getTemplateName());
		assertEquals(Arrays.asList("CT", "MR"), names(root));
		assertEquals(Arrays.asList("正常头颅", "出血"), names(node(root, "CT", "头颅CT平扫")));
		assertEquals(Arrays.asList("基底节区出血", "硬膜下血肿"), names(node(root, "CT", "头颅CT平扫", "出血")));
		assertEquals(Arrays.asList("肺结节", "肺炎"), names(node(root, "CT", "胸部CT平扫")));
		assertEquals(Arrays.asList(), names(node(root, "MR", "腰椎MR平扫")));
		assertTrue(find(internal, SearchTemplatePanel.class, null) != null);

		// Text typed into the edit panel must be cleared when the owner's frame is closed.
		run(() -> ManagerMainFrame.editPanel.setTemplateNameTextField("x"));
		run(internal::doDefaultCloseAction);
		assertFalse(internal.isVisible());
		assertEquals("", ManagerMainFrame.editPanel.getTemplateNameText());
		// The frame count is taken before reopening, so the second double click is shown to bring
		// back the same hidden frame instead of adding a new one.
		int frames = on(() -> internal.getDesktopPane().getAllFrames().length);
		assertSame(internal, doubleClickUser0());
		assertTrue(internal.isVisible() && internal.isSelected());
		assertEquals(frames, (int) on(() -> internal.getDesktopPane().getAllFrames().length));
	}

	@Test
	public void job3SelectingANodeShowsItInTheEditPanel() {
		KnowbaseTree tree = Gui.open(1, "ModalityDept");
		run(() -> {
			// Clearing the status and form means the next selection leaves nothing being edited,
			// so no save prompt can appear.
			ManagerMainFrame.editPanel.setStatus("");
			ManagerMainFrame.editPanel.clearContent();
		});
		KnowbaseTreeNode root = (KnowbaseTreeNode) tree.getModel().getRoot();
		// the first selection in a new tree has no node to leave and is shown
		Gui.select(tree, node(root, "CT", "头颅CT平扫", "腔隙性脑梗塞"));
		assertEquals("腔隙性脑梗塞", ManagerMainFrame.editPanel.getTemplateNameText());
		assertEquals("双侧基底节区见小点状低密度影。", ManagerMainFrame.editPanel.getDiagnoseText());
		assertEquals("双侧基底节区腔隙性脑梗塞。", ManagerMainFrame.editPanel.getResultText());
		assertEquals("qx", ManagerMainFrame.editPanel.getMnemonicKey());
		// The tooltip is asked for 20 pixels into the selected row and must show the shortcut
		// label and the mnemonic key.
		String tip = on(() -> {
			Rectangle row = tree.getPathBounds(tree.getSelectionPath());
			return tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 20, row.y + 5, 0, false));
		});
		assertEquals(SearchTemplatePanel.SHORTCUT + ": qx", tip);

		Gui.select(tree, node(root, "CT", "头颅CT平扫"));
		assertEquals("头颅CT平扫", ManagerMainFrame.editPanel.getTemplateNameText());
		// For a folder the panel's first scroll pane must be hidden and only the name shown.
		assertFalse(find(ManagerMainFrame.editPanel, JScrollPane.class, null).isVisible());
	}

	/**
	 * Picks the search type, types the keys and reads back each result row's template name; no
	 * button is pressed, so setting the text alone must run the search.
	 */
	private static List<String> search(SearchTemplatePanel panel, String type, String keys) {
		return on(() -> {
			find(panel, JComboBox.class, null).setSelectedItem(type);
			panel.getJTextFieldKey().setText(keys);
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < panel.getJTableSearchResult().getRowCount(); i++) {
				rows.add(((KnowbaseTreeNode) panel.getJTableSearchResult().getValueAt(i, 0)).getTemplateName());
			}
			return rows;
		});
	}

	@Test
	public void job4SearchListsMatchingTemplatesAndSelectsThemInTheTree() {
		KnowbaseTree tree = find(doubleClickUser0(), KnowbaseTree.class, null);
		SearchTemplatePanel panel = find(tree.getParent().getParent().getParent(), SearchTemplatePanel.class, null);
		// Shortcut keys match the start of a mnemonic: jdj finds one template and selects it, and
		// the tree must have expanded to show it.
		assertEquals(Arrays.asList("基底节区出血"), search(panel, SearchTemplatePanel.SHORTCUT, "jdj"));
		assertEquals("基底节区出血", on(() -> tree.getSelectedNode().getTemplateName()));
		assertTrue(on(() -> tree.isVisible(tree.getSelectionPath())));
		assertEquals(Arrays.asList("肺结节", "肺炎"), search(panel, SearchTemplatePanel.SHORTCUT, "f"));
		// Name keys must appear in the given order, so the first word pair matches and the same
		// words reversed do not.
		assertEquals(Arrays.asList("肺结节"), search(panel, SearchTemplatePanel.NAME, "肺 节"));
		assertEquals(Arrays.asList(), search(panel, SearchTemplatePanel.NAME, "节 肺"));
		assertEquals(Arrays.asList(), search(panel, SearchTemplatePanel.SHORTCUT, "xyz"));
		// A key such as an open parenthesis must give no rows rather than an error.
		assertEquals(Arrays.asList(), search(panel, SearchTemplatePanel.SHORTCUT, "("));
		// A tree built on a plain DefaultTreeModel over a lone folder has no templates, so its
		// search finds nothing.
		KnowbaseTree empty = on(() -> new KnowbaseTree());
		run(() -> empty.setModel(new DefaultTreeModel(new KnowbaseTreeNode("空", new KnowbaseOwner(0, USER), "", ""), true)));
		assertEquals(0, (int) on(() -> empty.searchTemplate(SearchTemplatePanel.NAME, new String[] { "肺" }).size()));
		// Blank keys list every template of the tree in tree order; the folder holding two of them
		// is left out.
		assertEquals(Arrays.asList("正常头颅", "基底节区出血", "硬膜下血肿", "肺结节", "肺炎"),
				search(panel, SearchTemplatePanel.NAME, "  "));

		// The fourth row's tooltip must hold the template's text but none of its input markup.
		KnowbaseTable table = (KnowbaseTable) panel.getJTableSearchResult();
		String tip = on(() -> {
			Rectangle cell = table.getCellRect(3, 0, true);
			return table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 5, cell.y + 5, 0, false));
		});
		assertTrue(tip, tip.contains("影像学表现描述") && tip.contains("大小约mm") && !tip.contains("input"));
	}

	@Test
	public void job4SearchTableFollowsTheTree() {
		// Owner 40 starts with no templates, so the table is empty until a node is inserted
		// through the model, which must add a row without a new search.
		KnowbaseTree tree = Gui.open(40, USER);
		SearchTemplatePanel panel = find(tree.getParent().getParent().getParent(), SearchTemplatePanel.class, null);
		assertEquals(Arrays.asList(), search(panel, SearchTemplatePanel.NAME, ""));
		KnowbaseTreeNode procedure = node((KnowbaseTreeNode) tree.getModel().getRoot(), "MR", "头颅MR平扫");
		run(() -> ((KnowbaseTreeModel) tree.getModel()).insertNodeInto(new KnowbaseTreeNode("新增", new KnowbaseOwner(40, USER), "", "", "", "",
				"xz", false), procedure, 0));
		assertEquals(1, (int) on(() -> panel.getJTableSearchResult().getRowCount()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void job1OwnerListsStayEmptyWhenTheirServiceFails() throws Exception {
		ServiceFactory.getService("UserMgmt");
		// The static services map is read by reflection and copied, so the finally block can put
		// every replaced service back even when an assertion fails.
		Field field = ServiceFactory.class.getDeclaredField("services");
		field.setAccessible(true);
		Map<String, Object> services = (Map<String, Object>) field.get(null);
		Map<String, Object> saved = new HashMap<String, Object>(services);
		ServException down = new ServException("down");
		// Each replacement throws ServException on its call; each data class must then return an
		// empty array instead of passing the error on.
		services.put("DeptInfoMgmt", (DeptInfoMgmt) () -> { throw down; });
		services.put("DiagnosisGroupMgmt", (DiagnosisGroupMgmt) query -> { throw down; });
		services.put("UserMgmt", (UserMgmt) query -> { throw down; });
		try {
			assertEquals(0, new DepartmentData().getData().length);
			assertEquals(0, new GroupData().getData().length);
			assertEquals(0, new PersonnelData().getData().length);
		} finally {
			services.putAll(saved);
		}
	}

	@Test
	public void job13StandAloneWindowShowsUser0sTree() {
		// main opens its own window; the loop finds the showing frame that is not the main window,
		// takes its tree and disposes the frame.
		run(() -> KnowbaseTreeModel.main(new String[0]));
		KnowbaseTree tree = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && !(frame instanceof ManagerMainFrame)) {
				tree = find(frame, KnowbaseTree.class, null);
				run(frame::dispose);
			}
		}
		KnowbaseTreeNode root = (KnowbaseTreeNode) tree.getModel().getRoot();
		assertEquals(Arrays.asList("肺结节", "肺炎"), names(node(root, "CT", "胸部CT平扫")));
	}

	@Test
	public void ownerRecordsAreGraftedUnderTheirProcedureOnly() throws Exception {
		KnowbaseManagerOperations server = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		// Four records name procedure parents, and only those whose ParentID matches a procedure
		// node's ID appear: 202 and 201 are grafted, MR and 999 are not placed anywhere.
		for (String parent : new String[] { "202", "MR", "999", "201" }) {
			server.insertNodeInto("<KnowbaseNode><TemplateName>T" + parent + "</TemplateName><ParentID>" + parent
					+ "</ParentID><ParentType>ProcedureInfo</ParentType><OwnerID>41</OwnerID><OwnerType>ModalityDept</OwnerType></KnowbaseNode>");
		}
		KnowbaseTreeNode root = (KnowbaseTreeNode) new KnowbaseTreeModel(new KnowbaseOwner(41, "ModalityDept")).getRoot();
		assertEquals(Arrays.asList("头颅MR平扫", "腰椎MR平扫"), names(node(root, "MR")));
		assertEquals(Arrays.asList("T202"), names(node(root, "MR", "腰椎MR平扫")));
		assertEquals(Arrays.asList("T201"), names(node(root, "MR", "头颅MR平扫")));
		assertEquals(Arrays.asList(), names(node(root, "CT", "头颅CT平扫")));
	}

	@Test
	public void recordsOfSeveralPagesAreAllRead() throws Exception {
		KnowbaseManagerOperations server = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		KnowbaseOwner owner = new KnowbaseOwner(42, "DiagnosisGroupInfo");
		List<String> expected = new ArrayList<String>();
		// With a page size of 50, i runs from 0 to 100, so 101 records are stored and reading them
		// needs three pages of 50, 50 and 1.
		for (int i = 0; i <= 2 * owner.getCount(); i++) {
			expected.add("T" + i);
			server.insertNodeInto("<KnowbaseNode><TemplateName>T" + i
					+ "</TemplateName><ParentID>102</ParentID><ParentType>ProcedureInfo</ParentType><OwnerID>42</OwnerID><OwnerType>DiagnosisGroupInfo</OwnerType></KnowbaseNode>");
		}
		KnowbaseTreeNode root = (KnowbaseTreeNode) new KnowbaseTreeModel(owner).getRoot();
		// All 101 must come back, in insertion order, under the procedure whose ID is 102.
		assertEquals(expected, names(node(root, "CT", "胸部CT平扫")));
	}
}
