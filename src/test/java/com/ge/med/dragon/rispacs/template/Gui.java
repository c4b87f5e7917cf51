/*
 * Drives the Swing client as a user would, with all tests sharing one ManagerMainFrame that is
 * created on first use. Work on components goes through on or run, which execute it on the event
 * dispatch thread and hand back its result or wrap its failure in IllegalStateException. open
 * places an owner's template tree on the frame's desktop. node, names and afresh read tree
 * contents, while menu, pick and click perform right-clicks, menu choices and button presses.
 * answering runs an action whose modal dialogs would block the event thread, and answers each
 * JOptionPane from the calling thread in turn.
 */
package com.ge.med.dragon.rispacs.template;

import com.ge.med.dragon.rispacs.template.gui.InternalFrameExt;
import com.ge.med.dragon.rispacs.template.gui.ManagerMainFrame;
import com.ge.med.dragon.rispacs.template.gui.TemplateDesktopPane;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Drives the program as a user does: one ManagerMainFrame for all tests, template trees opened on
 * its desktop, right-click menus, buttons and answers to the program's dialogs.
 */
public final class Gui {

	/**
	 * Null until frame() first runs; after that every test reuses the same visible window.
	 */
	public static ManagerMainFrame frame;

	private Gui() {
	}

	/**
	 * Synchronized so that two test threads cannot each create a window; the window itself is
	 * built on the event thread.
	 */
	public static synchronized ManagerMainFrame frame() {
		if (frame == null) {
			frame = on(() -> {
				ManagerMainFrame f = new ManagerMainFrame();
				f.setVisible(true);
				return f;
			});
		}
		return frame;
	}

	public static <T> T on(Callable<T> action) {
		AtomicReference<T> result = new AtomicReference<T>();
		// invokeAndWait throws when called from the event thread itself, so nested calls, such as
		// pick inside an answering action, run the action directly.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return action.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(action.call());
				} catch (Exception e) {
					// An exception thrown here reaches invokeAndWait as an
					// InvocationTargetException, so the caller gets it wrapped twice.
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	public static void run(Runnable action) {
		on(() -> {
			action.run();
			return null;
		});
	}

	/**
	 * Runs the action on the event thread, answering each dialog it shows in turn; returns the
	 * messages of those dialogs.
	 */
	public static List<Object> answering(Runnable action, int... answers) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// invokeLater rather than invokeAndWait, because the action blocks in a modal dialog and
		// this thread must stay free to answer it; for the same reason answering must be called
		// off the event thread.
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		List<Object> messages = new ArrayList<Object>();
		for (int answer : answers) {
			JOptionPane pane = waitForDialog();
			messages.add(pane.getMessage());
			// Setting the value closes a JOptionPane dialog, and the wait below keeps the next
			// waitForDialog from finding this same dialog again; answers 0, 1 give the first
			// dialog 0 and the second 1.
			SwingUtilities.invokeLater(() -> pane.setValue(answer));
			while (pane.isShowing()) {
				Thread.sleep(20);
			}
		}
		// With no answers this only waits for the action; the ten seconds also bound an action
		// left in a dialog that got no answer.
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("the action did not end");
		}
		return messages;
	}

	public static JOptionPane waitForDialog() throws InterruptedException {
		// 500 polls of 20 ms allow about ten seconds.
		for (int i = 0; i < 500; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(window, JOptionPane.class, null);
					if (pane != null) {
						return pane;
					}
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	/** The first component of the class under the root, with the given text when it is a button. */
	public static <T extends Component> T find(Component root, Class<T> type, String text) {
		// When text is given, type must be AbstractButton or a subclass, because the cast runs
		// whenever the type matches; the search is depth-first, so the first match in component
		// order wins.
		if (type.isInstance(root) && (text == null || text.equals(((AbstractButton) root).getText()))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the owner's template tree on the main window's desktop, as a double-click does. */
	public static KnowbaseTree open(int ownerID, String ownerType) {
		// Ensures the window exists, since the lambda below reads the field directly.
		frame();
		return on(() -> {
			KnowbaseTree tree = (KnowbaseTree) new OwnerTree(String.valueOf(ownerID), ownerType).getTemplateTree();
			InternalFrameExt internal = new InternalFrameExt(ownerType + "--" + ownerID, tree, String.valueOf(ownerID),
					ownerType, true);
			find(frame, TemplateDesktopPane.class, null).addComp(internal);
			internal.setLocation(0, 0);
			internal.setSelected(true);
			return tree;
		});
	}

	/** The root of the owner's tree built afresh from the server. */
	public static KnowbaseTreeNode afresh(int ownerID, String ownerType) {
		// This tree is never put on the desktop, so it does not depend on any tree that open
		// shows.
		return on(() -> (KnowbaseTreeNode) new OwnerTree(String.valueOf(ownerID), ownerType).getTemplateTree()
				.getModel().getRoot());
	}

	/** The node at the path of names below the node. */
	public static KnowbaseTreeNode node(TreeNode from, String... names) {
		KnowbaseTreeNode node = (KnowbaseTreeNode) from;
		for (String name : names) {
			KnowbaseTreeNode found = null;
			// There is no break, so when siblings share a name the last one is taken; with no
			// names the start node is returned, and any missing name gives null.
			for (int i = 0; i < node.getChildCount(); i++) {
				if (name.equals(((KnowbaseTreeNode) node.getChildAt(i)).getTemplateName())) {
					found = (KnowbaseTreeNode) node.getChildAt(i);
				}
			}
			if (found == null) {
				return null;
			}
			node = found;
		}
		return node;
	}

	public static List<String> names(TreeNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++) {
			names.add(((KnowbaseTreeNode) node.getChildAt(i)).getTemplateName());
		}
		return names;
	}

	public static void select(KnowbaseTree tree, TreeNode node) {
		run(() -> show(tree, node));
	}

	private static TreePath show(KnowbaseTree tree, TreeNode node) {
		TreePath path = new TreePath(((KnowbaseTreeNode) node).getPath());
		// Expanding the ancestors first matters because getPathBounds in menu gives null for a row
		// that is not viewable.
		tree.makeVisible(path);
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
		return path;
	}

	/** Right-clicks the node; returns the texts of the menu that opens. */
	public static List<String> menu(KnowbaseTree tree, TreeNode node) {
		return on(() -> {
			// Closes any menu left open so that the selected path read below holds only the popup
			// this click opens.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			Rectangle bounds = tree.getPathBounds(show(tree, node));
			// A synthetic right-button press 5 pixels inside the row, marked as a popup trigger;
			// if no popup opens, the returned list is empty.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, bounds.x + 5, bounds.y + 5, 1, true, MouseEvent.BUTTON3));
			List<String> texts = new ArrayList<String>();
			for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath()) {
				if (element instanceof JPopupMenu) {
					for (MenuElement item : element.getSubElements()) {
						// The sub-elements of a JPopupMenu are its MenuElement items, so
						// separators are not listed.
						texts.add(((AbstractButton) item).getText());
					}
				}
			}
			return texts;
		});
	}

	/** Right-clicks the node and picks the menu item. */
	public static void pick(KnowbaseTree tree, TreeNode node, String item) {
		if (!menu(tree, node).contains(item)) {
			throw new AssertionError("no menu item " + item);
		}
		run(() -> {
			// menu left its popup at the head of the selected path; it is closed before the click
			// so the item's action runs with no menu open.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			MenuSelectionManager.defaultManager().clearSelectedPath();
			find(popup, AbstractButton.class, item).doClick();
		});
	}

	public static void click(String button) {
		// Searches only ManagerMainFrame.editPanel and matches the button by its text.
		run(() -> find(ManagerMainFrame.editPanel, AbstractButton.class, button).doClick());
	}
}
