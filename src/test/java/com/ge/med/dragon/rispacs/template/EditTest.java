/*
 * End-to-end tests of changing an owner's tree; each test opens a tree for its own owner ID so
 * tests do not share stored records. Changes are made through the popup menu, the edit panel's
 * buttons, the tree's model or a Robot driving the real mouse and keyboard. Each result is checked
 * both on the live nodes and on a tree read back by afresh. Before each test the main frame exists
 * and the panel's status is cleared, so no earlier unsaved edit raises a prompt; dialogs raised by
 * saves or selection changes are answered through answering.
 */
package com.ge.med.dragon.rispacs.template;

import static com.ge.med.dragon.rispacs.template.Gui.afresh;
import static com.ge.med.dragon.rispacs.template.Gui.answering;
import static com.ge.med.dragon.rispacs.template.Gui.click;
import static com.ge.med.dragon.rispacs.template.Gui.find;
import static com.ge.med.dragon.rispacs.template.Gui.menu;
import static com.ge.med.dragon.rispacs.template.Gui.names;
import static com.ge.med.dragon.rispacs.template.Gui.node;
import static com.ge.med.dragon.rispacs.template.Gui.on;
import static com.ge.med.dragon.rispacs.template.Gui.pick;
import static com.ge.med.dragon.rispacs.template.Gui.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ge.med.dragon.rispacs.knowbase.KnowbaseManagerOperations;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.gui.ManagerMainFrame;
import com.ge.med.dragon.rispacs.template.gui.TemplateEditPanel;
import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;
import com.ge.med.dragon.rispacs.template.search.SearchTemplatePanel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 5 to 12: adding, editing, deleting, moving, copying and dragging in an owner's tree, each
 * checked in the tree and in a tree built afresh from the server.
 */
public class EditTest {

	private static final String USER = "UserManagement";

	private static final TemplateEditPanel panel() {
		return ManagerMainFrame.editPanel;
	}

	@Before
	public void nothingIsBeingEdited() {
		Gui.frame();
		run(() -> panel().setStatus(""));
	}

	private static KnowbaseTreeNode root(KnowbaseTree tree) {
		return (KnowbaseTreeNode) tree.getModel().getRoot();
	}

	/** Stores a node under the parent through the tree's model. */
	private static KnowbaseTreeNode add(KnowbaseTree tree, KnowbaseTreeNode parent, String name, boolean folder) {
		// The owner is taken from the tree's model, so the new node belongs to the same owner as
		// the tree it goes into.
		KnowbaseOwner owner = ((KnowbaseTreeModel) tree.getModel()).getKnowbaseOwner();
		// Templates get text derived from their name: the name 模板 gives diagnose 模板所见, result 模板结论
		// and key 模板, which later asserts rely on.
		KnowbaseTreeNode node = folder ? new KnowbaseTreeNode(name, owner, "", "")
				: new KnowbaseTreeNode(name, owner, "", "", name + "所见", name + "结论", name, false);
		run(() -> ((KnowbaseTreeModel) tree.getModel()).insertNodeInto(node, parent, parent.getChildCount()));
		// Returns the parent's last child, where the insert at getChildCount put it, rather than
		// the node built here.
		return (KnowbaseTreeNode) parent.getLastChild();
	}

	/**
	 * Fills the edit panel's four fields as a user would before pressing Save.
	 */
	private static void fill(String name, String diagnose, String result, String key) {
		run(() -> {
			panel().setTemplateNameTextField(name);
			panel().setDiagnoseTextPane(diagnose);
			panel().setResultTextPane(result);
			panel().setMnemonicKey(key);
		});
	}

	@Test
	public void job5AddTemplateThroughTheMenu() {
		KnowbaseTree tree = Gui.open(105, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		// Two adds in a row check that the form is empty again for the second one and that each
		// Save appends after the previous one.
		for (String name : new String[] { "甲", "乙" }) {
			pick(tree, procedure, "新增模板");
			assertEquals("", panel().getTemplateNameText());
			fill(name, "第一行\n第二行", "结论", "k" + name);
			click("保存");
		}
		assertEquals(Arrays.asList("甲", "乙"), names(procedure));
		// After Save the newest template must be the tree's selection.
		assertSame(procedure.getLastChild(), on(tree::getSelectedNode));
		KnowbaseTreeNode stored = node(afresh(105, USER), "CT", "头颅CT平扫", "乙");
		// The stored copy must keep the line break in the diagnose text and be a template, not a
		// folder.
		assertEquals("第一行\n第二行", stored.getRadiologyDiagnose());
		assertEquals("结论", stored.getRadiologyResult());
		assertEquals("k乙", stored.getMnemonicKey());
		assertTrue(stored.isLeaf());
	}

	/**
	 * Moves to the point, presses and releases the given buttons, then waits until the event queue
	 * is idle so the next step sees the result.
	 */
	private static void press(Robot robot, Point at, int buttons) {
		robot.mouseMove(at.x, at.y);
		robot.mousePress(buttons);
		robot.mouseRelease(buttons);
		robot.waitForIdle();
	}

	@Test
	public void job5MenuAfterASearchAddsWithoutAsking() throws Exception {
		KnowbaseTree tree = Gui.open(116, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		// One template whose key starts with f makes the typed f produce a search result before
		// the menu is used.
		add(tree, procedure, "f1", false);
		JTextField keys = find(tree.getParent().getParent().getParent(), SearchTemplatePanel.class, null).getJTextFieldKey();
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		press(robot, on(() -> new Point(keys.getLocationOnScreen().x + 10, keys.getLocationOnScreen().y + 5)),
				InputEvent.BUTTON1_DOWN_MASK);
		robot.keyPress(KeyEvent.VK_F);
		robot.keyRelease(KeyEvent.VK_F);
		// A real right click on the procedure opens the menu while the search field still holds f.
		press(robot, onScreen(tree, procedure), InputEvent.BUTTON3_DOWN_MASK);
		press(robot, on(() -> {
			// The open popup is the first element of the current menu selection path.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			Point item = find(popup, AbstractButton.class, "新增模板").getLocationOnScreen();
			return new Point(item.x + 10, item.y + 5);
		}), InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(500);
		// Any dialog still showing here means a save prompt came up; it is answered NO so it does
		// not block later tests, and the test fails.
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				answering(() -> { }, JOptionPane.NO_OPTION);
				throw new AssertionError("asked to save");
			}
		}
		// The panel must simply be in add mode for a template.
		assertEquals("addTmp", panel().getStatus());
	}

	@Test
	public void job6AddFolderThroughTheMenuAndATemplateInIt() {
		KnowbaseTree tree = Gui.open(106, USER);
		KnowbaseTreeNode procedure = node(root(tree), "MR", "腰椎MR平扫");
		pick(tree, procedure, "新增目录");
		fill("目录", "", "", "");
		click("保存");
		KnowbaseTreeNode folder = node(procedure, "目录");
		assertFalse(folder.isLeaf());
		pick(tree, folder, "新增模板");
		fill("里面", "所见", "结论", "lm");
		click("保存");
		KnowbaseTreeNode stored = node(afresh(106, USER), "MR", "腰椎MR平扫", "目录");
		assertFalse(stored.isLeaf());
		assertEquals(Arrays.asList("里面"), names(stored));
	}

	@Test
	public void menuOffersAddOnFoldersAndEditOnOwnersNodes() {
		KnowbaseTree tree = Gui.open(107, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "胸部CT平扫");
		KnowbaseTreeNode folder = add(tree, procedure, "目录", true);
		KnowbaseTreeNode template = add(tree, folder, "模板", false);
		// The modality node gets no menu; a procedure offers the two adds first but no edit.
		assertEquals(Arrays.asList(), menu(tree, node(root(tree), "CT")));
		assertEquals(Arrays.asList("新增模板", "新增目录"), menu(tree, procedure).subList(0, 2));
		assertFalse(menu(tree, procedure).contains("编辑"));
		// A folder owned by the tree's owner gets both the adds and the edit items.
		assertTrue(menu(tree, folder).containsAll(Arrays.asList("新增模板", "新增目录", "编辑", "删除", "复制")));
		List<String> onTemplate = menu(tree, template);
		assertTrue(onTemplate.containsAll(Arrays.asList("编辑", "删除", "复制")));
		// A template gets edit, delete and copy, and neither adds nor paste.
		assertFalse(onTemplate.contains("新增模板") || onTemplate.contains("粘贴"));
	}

	@Test
	public void job7EditTemplateAndFolder() throws Exception {
		KnowbaseTree tree = Gui.open(108, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		KnowbaseTreeNode folder = add(tree, procedure, "目录", true);
		KnowbaseTreeNode template = add(tree, procedure, "模板", false);
		pick(tree, template, "编辑");
		// The row width before the rename; after Save the longer name must widen the row, so the
		// tree has to recompute the row's size.
		int width = on(() -> tree.getPathBounds(new TreePath(template.getPath())).width);
		assertEquals("模板所见", panel().getDiagnoseText());
		fill("改过的模板的一个很长的名字", "新所见\n两行", "新结论", "xgm");
		click("保存");
		assertEquals("改过的模板的一个很长的名字", template.getTemplateName());
		assertTrue(on(() -> tree.getPathBounds(new TreePath(template.getPath())).width) > width);
		pick(tree, folder, "编辑");
		run(() -> panel().setTemplateNameTextField("新目录"));
		click("保存");

		KnowbaseTreeNode fresh = node(afresh(108, USER), "CT", "头颅CT平扫");
		// The folder, added first, stays first, and the renamed template keeps its place after it.
		assertEquals(Arrays.asList("新目录", "改过的模板的一个很长的名字"), names(fresh));
		KnowbaseTreeNode stored = (KnowbaseTreeNode) fresh.getLastChild();
		assertEquals("新所见\n两行", stored.getRadiologyDiagnose());
		assertEquals("新结论", stored.getRadiologyResult());
		assertEquals("xgm", stored.getMnemonicKey());

		pick(tree, template, "编辑");
		run(() -> panel().setTemplateNameTextField("不要"));
		// The discard button drops the unsaved rename, and the form shows the stored name again.
		click("放弃");
		assertEquals("改过的模板的一个很长的名字", panel().getTemplateNameText());
	}

	@Test
	public void job7ServerRefusalShowsItsMessageAndLeavesTheNode() throws Exception {
		KnowbaseTree tree = Gui.open(109, USER);
		KnowbaseTreeNode template = add(tree, node(root(tree), "CT", "头颅CT平扫"), "模板", false);
		pick(tree, template, "编辑");
		// An empty name must be refused: the message is answered OK, neither the live node nor the
		// stored record changes, and the panel leaves edit mode.
		fill("", "改了", "改了", "gl");
		List<Object> shown = answering(() -> click("保存"), JOptionPane.OK_OPTION);
		assertEquals(Arrays.asList("模板名称不能为空"), shown);
		assertEquals("模板", template.getTemplateName());
		assertEquals("模板所见", template.getRadiologyDiagnose());
		assertEquals("模板所见", node(afresh(109, USER), "CT", "头颅CT平扫", "模板").getRadiologyDiagnose());
		assertEquals("", panel().getStatus());
	}

	@Test
	public void job8LeavingAnUnsavedChangeAsks() throws Exception {
		KnowbaseTree tree = Gui.open(110, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		KnowbaseTreeNode first = add(tree, procedure, "甲", false);
		KnowbaseTreeNode second = add(tree, procedure, "乙", false);

		pick(tree, first, "编辑");
		run(() -> panel().setTemplateNameTextField("甲二"));
		run(() -> panel().setMnemonicKey("je"));
		// YES on leaving the node saves the rename and the new key before the new selection is
		// shown.
		List<Object> asked = answering(() -> tree.setSelectionPath(new TreePath(procedure.getPath())), JOptionPane.YES_OPTION);
		assertEquals(Arrays.asList("是否保存修改？"), asked);
		assertEquals("头颅CT平扫", panel().getTemplateNameText());
		assertEquals(Arrays.asList("甲二", "乙"), names(node(afresh(110, USER), "CT", "头颅CT平扫")));
		assertEquals("je", node(afresh(110, USER), "CT", "头颅CT平扫", "甲二").getMnemonicKey());

		pick(tree, second, "编辑");
		run(() -> panel().setTemplateNameTextField("乙二"));
		// NO drops the change, ends edit mode and shows the newly selected node.
		answering(() -> tree.setSelectionPath(new TreePath(first.getPath())), JOptionPane.NO_OPTION);
		assertEquals("", panel().getStatus());
		assertEquals("甲二", panel().getTemplateNameText());
		assertEquals(Arrays.asList("甲二", "乙"), names(node(afresh(110, USER), "CT", "头颅CT平扫")));

		pick(tree, first, "编辑");
		// CANCEL keeps the old selection and leaves the edit in progress.
		answering(() -> tree.setSelectionPath(new TreePath(second.getPath())), JOptionPane.CANCEL_OPTION);
		assertSame(first, on(tree::getSelectedNode));
		assertEquals("editTmp", panel().getStatus());
		// This edit is left with NO so the next step starts with nothing pending.
		answering(() -> tree.setSelectionPath(new TreePath(second.getPath())), JOptionPane.NO_OPTION);

		pick(tree, procedure, "新增模板");
		fill("丙", "所见", "结论", "b");
		// An add in progress asks with its own message, and YES stores it at the end of the
		// procedure's children.
		asked = answering(() -> tree.setSelectionPath(new TreePath(first.getPath())), JOptionPane.YES_OPTION);
		assertEquals(Arrays.asList("是否保存新增的模板？"), asked);
		assertEquals(Arrays.asList("甲二", "乙", "丙"), names(node(afresh(110, USER), "CT", "头颅CT平扫")));
	}

	@Test
	public void job8CancelInAnotherTreeKeepsTheAddInItsOwnTree() throws Exception {
		// Trees 118 and 119 are opened before tree 117, in which the add is made, so a selection
		// in either must ask about that add.
		KnowbaseTree other = Gui.open(118, USER);
		TreePath head = new TreePath(node(root(other), "MR", "头颅MR平扫").getPath());
		TreePath spine = new TreePath(node(root(other), "MR", "腰椎MR平扫").getPath());
		run(() -> other.setSelectionPath(head));
		run(() -> other.setSelectionPath(spine));
		KnowbaseTree third = Gui.open(119, USER);
		TreePath thirdHead = new TreePath(node(root(third), "MR", "头颅MR平扫").getPath());
		KnowbaseTree tree = Gui.open(117, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		pick(tree, procedure, "新增模板");
		fill("丁", "所见", "结论", "d");
		answering(() -> other.setSelectionPath(head), JOptionPane.CANCEL_OPTION);
		// CANCEL must put back the other tree's previous selection.
		assertEquals(spine, on(other::getSelectionPath));
		answering(() -> third.setSelectionPath(thirdHead), JOptionPane.CANCEL_OPTION);
		// The third tree had no selection before, so CANCEL leaves it with none.
		assertNull(on(third::getSelectionPath));
		// The add in tree 117 must still be pending after both cancels.
		assertEquals("addTmp", panel().getStatus());
		answering(() -> third.setSelectionPath(thirdHead), JOptionPane.YES_OPTION);
		// YES stores the pending template in tree 117, not in the tree whose row was clicked.
		assertEquals(Arrays.asList("丁"), names(node(afresh(117, USER), "CT", "头颅CT平扫")));

		// the menu on a node still selected since before another tree's selection
		Gui.select(tree, procedure);
		// A selection in the third tree now comes after the one in tree, while procedure stays
		// selected there; the menu's add below must still be stored in tree 117 and nothing in
		// 119.
		run(() -> third.setSelectionPath(thirdHead.getParentPath()));
		pick(tree, procedure, "新增模板");
		fill("戊", "所见", "结论", "w");
		answering(() -> tree.setSelectionPath(new TreePath(node(procedure, "丁").getPath())), JOptionPane.YES_OPTION);
		assertEquals(Arrays.asList("丁", "戊"), names(node(afresh(117, USER), "CT", "头颅CT平扫")));
		assertEquals(Arrays.asList(), names(node(afresh(119, USER), "MR", "头颅MR平扫")));
	}

	@Test
	public void job9DeleteFolderWithItsContent() {
		KnowbaseTree tree = Gui.open(111, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		KnowbaseTreeNode folder = add(tree, procedure, "目录", true);
		add(tree, folder, "里面", false);
		add(tree, procedure, "留下", false);
		// Deleting the folder must also remove its child, both live and on the server.
		pick(tree, folder, "删除");
		assertEquals(Arrays.asList("留下"), names(procedure));
		assertEquals(Arrays.asList("留下"), names(node(afresh(111, USER), "CT", "头颅CT平扫")));
		KnowbaseManagerOperations server = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		// Only the remaining template's record is left for owner 111.
		assertEquals(1, server.getRecordCount(111, USER));
	}

	@Test
	public void job10MoveUpAndDownAmongSiblings() {
		KnowbaseTree tree = Gui.open(112, USER);
		KnowbaseTreeNode procedure = node(root(tree), "CT", "头颅CT平扫");
		// A is a folder with a child, so moving it checks that the child moves along with it.
		KnowbaseTreeNode a = add(tree, procedure, "A", true);
		add(tree, a, "A1", false);
		add(tree, procedure, "B", false);
		KnowbaseTreeNode c = add(tree, procedure, "C", false);
		// The first sibling offers no move up and the last no move down.
		assertFalse(menu(tree, a).contains("上移"));
		assertFalse(menu(tree, c).contains("下移"));

		// C moved up swaps with B, giving A, C, B; then A moved down swaps with C, giving C, A, B.
		pick(tree, c, "上移");
		assertEquals(Arrays.asList("A", "C", "B"), names(procedure));
		assertSame(c, on(tree::getSelectedNode));
		pick(tree, a, "下移");
		assertEquals(Arrays.asList("C", "A", "B"), names(procedure));
		KnowbaseTreeNode fresh = node(afresh(112, USER), "CT", "头颅CT平扫");
		assertEquals(Arrays.asList("C", "A", "B"), names(fresh));
		assertEquals(Arrays.asList("A1"), names(node(fresh, "A")));
		// the moved folder's children still edit the tree's XML
		assertEquals(Arrays.asList("A1"), names(node(procedure, "A")));
		assertTrue(node(procedure, "A").xmlText().contains("A1"));
	}

	@Test
	public void job11CopyAFolderAndPasteItIntoAnotherOwnersTree() {
		KnowbaseTree from = Gui.open(113, USER);
		KnowbaseTreeNode folder = add(from, node(root(from), "CT", "头颅CT平扫"), "目录", true);
		KnowbaseTreeNode inside = add(from, folder, "里面", false);
		// Copying the folder also takes its template, which is pasted into another owner's tree
		// below.
		pick(from, folder, "复制");
		KnowbaseTree to = Gui.open(114, "ModalityDept");
		KnowbaseTreeNode target = node(root(to), "MR", "头颅MR平扫");
		pick(to, target, "粘贴");
		assertEquals(Arrays.asList("里面"), names(node(target, "目录")));
		KnowbaseTreeNode copy = node(afresh(114, "ModalityDept"), "MR", "头颅MR平扫", "目录", "里面");
		// The pasted template is stored as a new record, with its own ID and the target tree's
		// owner type but the same text.
		assertNotEquals(inside.getID(), copy.getID());
		assertEquals("ModalityDept", copy.getOwner().getOwnerType());
		assertEquals("里面所见", copy.getRadiologyDiagnose());
		// The source folder keeps its content.
		assertEquals(Arrays.asList("里面"), names(node(afresh(113, USER), "CT", "头颅CT平扫", "目录")));
	}

	/**
	 * Returns the screen point 20 pixels into the node's row at its vertical middle; makeVisible
	 * first expands the ancestors so the row has bounds.
	 */
	private static Point onScreen(KnowbaseTree tree, KnowbaseTreeNode node) {
		return on(() -> {
			TreePath path = new TreePath(node.getPath());
			tree.makeVisible(path);
			Rectangle bounds = tree.getPathBounds(path);
			Point point = tree.getLocationOnScreen();
			return new Point(point.x + bounds.x + 20, point.y + bounds.y + bounds.height / 2);
		});
	}

	/**
	 * Presses at from and moves in ten equal steps, step i going to from + (to - from) * i / 10 so
	 * step 10 ends exactly at to, then runs whileHeld with the button still down and releases.
	 */
	private static void drag(Robot robot, Point from, Point to, Runnable whileHeld) {
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 10; i++) {
			robot.mouseMove(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
		}
		whileHeld.run();
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		robot.delay(500);
		// The empty run lets the work queued by the drop finish before the test checks the tree.
		run(() -> { });
	}

	@Test
	public void job12DragATemplateOntoAFolder() throws Exception {
		KnowbaseTree tree = Gui.open(115, USER);
		KnowbaseTreeNode head = node(root(tree), "CT", "头颅CT平扫");
		KnowbaseTreeNode template = add(tree, head, "模板", false);
		KnowbaseTreeNode other = add(tree, head, "另一个", false);
		KnowbaseTreeNode folder = add(tree, node(root(tree), "CT", "胸部CT平扫"), "目录", true);
		Robot robot = new Robot();
		robot.setAutoDelay(30);

		// Dropping a template on a folder adds a copy with a new ID and leaves the original in its
		// place.
		drag(robot, onScreen(tree, template), onScreen(tree, folder), () -> { });
		assertEquals(Arrays.asList("模板"), names(folder));
		assertNotEquals(template.getID(), ((KnowbaseTreeNode) folder.getFirstChild()).getID());
		assertEquals(Arrays.asList("模板", "另一个"), names(head));
		assertEquals(Arrays.asList("模板"), names(node(afresh(115, USER), "CT", "胸部CT平扫", "目录")));

		// A template is not a drop target, so dropping onto another template changes nothing, live
		// or stored.
		drag(robot, onScreen(tree, template), onScreen(tree, other), () -> { });
		assertEquals(0, other.getChildCount());
		assertEquals(Arrays.asList("模板", "另一个"), names(node(afresh(115, USER), "CT", "头颅CT平扫")));

		Object[] refused = new Object[1];
		// Dragging a procedure must be refused; the refusal dialog appears before the button is
		// released, so whileHeld waits for it and answers OK.
		drag(robot, onScreen(tree, head), onScreen(tree, folder), () -> {
			try {
				JOptionPane pane = Gui.waitForDialog();
				refused[0] = pane.getMessage();
				run(() -> pane.setValue(JOptionPane.OK_OPTION));
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("前2层无法被拖放！", refused[0]);
		// After the refusal the folder must not hold the dragged procedure.
		assertNull(node(folder, "头颅CT平扫"));
	}
}
