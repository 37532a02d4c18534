/*
 * Test helper: starts the program as a user does, finds parts of its window, runs code on the event
 * thread and answers modal dialogs.
 */
package com.quabelix.treedataexplorer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class Gui {

  /** The file the program saves its parameters in; the build points user.home into target. */
  public static final File PARAMS = new File(System.getProperty("user.home"), "TreeDataExplorer.properties");

  private Gui() {
  }

  /** Starts the program through its main method and returns its main window. */
  public static JFrame start(String... args) throws Exception {
    Files.createDirectories(PARAMS.getParentFile().toPath());
    TreeDataExplorer.main(args);
    return (JFrame) JOptionPane.getRootFrame();
  }

  public static File write(Path folder, String name, String content) throws Exception {
    return Files.writeString(folder.resolve(name), content).toFile();
  }

  public static <T> T find(Container container, Class<T> type) {
    return findAll(container, type).get(0);
  }

  public static <T> List<T> findAll(Container container, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) {
        found.add(type.cast(component));
      }
      if (component instanceof Container child) {
        found.addAll(findAll(child, type));
      }
    }
    return found;
  }

  public static <T> T edt(Callable<T> callable) throws Exception {
    List<T> result = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.add(callable.call());
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    });
    return result.get(0);
  }

  /** Answers the next modal dialog, on the event thread, once it shows. */
  public static void answerDialog(Consumer<JDialog> answer) {
    var thread = new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        var dialog = Arrays.stream(Window.getWindows())
                .filter(window -> window instanceof JDialog && window.isShowing()).findFirst();
        if (dialog.isPresent()) {
          SwingUtilities.invokeLater(() -> answer.accept((JDialog) dialog.get()));
          return;
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException ex) {
          return;
        }
      }
    });
    thread.setDaemon(true);
    thread.start();
  }

  /** The names of a tree row's children, as the tree shows them. */
  public static List<String> children(TreeNode node) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < node.getChildCount(); i++) {
      names.add(node.getChildAt(i).toString());
    }
    return names;
  }

  public static DefaultMutableTreeNode root(JTree tree) {
    return (DefaultMutableTreeNode) tree.getModel().getRoot();
  }

  /** Selects the row reached from the root through children of these names. */
  public static void select(JTree tree, String... names) throws Exception {
    edt(() -> {
      var node = root(tree);
      for (var name : names) {
        node = (DefaultMutableTreeNode) node.getChildAt(children(node).indexOf(name));
      }
      tree.setSelectionPath(new TreePath(node.getPath()));
      return null;
    });
  }

}
