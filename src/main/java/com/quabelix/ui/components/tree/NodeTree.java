/*
 * A scrolling JTree of a Node tree. Each Node becomes a DefaultMutableTreeNode whose user object is
 * that Node, with a child for each child Node and then one for each plain element, whose user
 * object is the element itself. Breadcrumbs show the path to the selected row.
 */
package com.quabelix.ui.components.tree;

import com.quabelix.model.Node;

import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class NodeTree extends JScrollPane {

  private final JTree tree = new JTree();

  public NodeTree(Node root, boolean editable) {
    tree.setEditable(editable);
    setViewportView(tree);
    setRootNode(root);
  }

  public JTree getJTree() {
    return tree;
  }

  public void setRootNode(Node root) {
    tree.setModel(new DefaultTreeModel(createTreeNode(root)));
  }

  private static DefaultMutableTreeNode createTreeNode(Node<?> node) {
    var treeNode = new DefaultMutableTreeNode(node);
    node.getChildNodes().forEach(child -> treeNode.add(createTreeNode(child)));
    node.getElements().forEach(element -> treeNode.add(new DefaultMutableTreeNode(element, false)));
    return treeNode;
  }

  /**
   * A panel with one button for each step of the selected path; a click on a step selects it.
   */
  public JPanel createBreadcrumbs() {
    var panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tree.addTreeSelectionListener(event -> {
      panel.removeAll();
      TreePath path = tree.getSelectionPath();
      if (path != null) {
        for (int i = 1; i <= path.getPathCount(); i++) {
          var step = new TreePath(Arrays.copyOf(path.getPath(), i));
          var button = new JButton(step.getLastPathComponent().toString());
          button.addActionListener(action -> tree.setSelectionPath(step));
          panel.add(button);
        }
      }
      panel.revalidate();
      panel.repaint();
    });
    return panel;
  }

}
