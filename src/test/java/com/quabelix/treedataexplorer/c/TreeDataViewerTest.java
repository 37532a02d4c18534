/*
 * The viewer in the started program: each format's text loaded into the tree, the selected node or
 * value shown as that format's text, the fallbacks, the breadcrumbs and the dark theme.
 */
package com.quabelix.treedataexplorer.c;

import static com.quabelix.treedataexplorer.Gui.children;
import static com.quabelix.treedataexplorer.Gui.edt;
import static com.quabelix.treedataexplorer.Gui.find;
import static com.quabelix.treedataexplorer.Gui.root;
import static com.quabelix.treedataexplorer.Gui.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quabelix.treedataexplorer.Gui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TreeDataViewerTest {

  private JFrame frame;
  private TreeDataViewer viewer;
  private JTree tree;
  private RSyntaxTextArea textArea;

  @BeforeEach
  void start() throws Exception {
    // No saved File or Type, so the viewer starts empty.
    Gui.PARAMS.delete();
    open();
  }

  /**
   * Kept apart from start so the dark-theme test can open a second window after changing the look
   * and feel.
   */
  private void open() throws Exception {
    frame = Gui.start();
    viewer = find(frame, TreeDataViewer.class);
    tree = find(frame, JTree.class);
    textArea = find(frame, RSyntaxTextArea.class);
  }

  @AfterEach
  void close() throws Exception {
    edt(() -> {
      frame.dispose();
      return null;
    });
  }

  /**
   * loadText runs on the event thread; its result tells whether the text was recognised.
   */
  private boolean load(String text) throws Exception {
    return edt(() -> viewer.loadText(text));
  }

  @Test
  void xmlNodesAndTextValues() throws Exception {
    load("<a x=\"1\">\n  <b>text</b>\n  <c/>\n</a>");
    assertEquals("a", root(tree).toString());
    // The root is the element a. The x attribute does not show as a row.
    assertEquals(List.of("b", "c"), children(root(tree)));
    select(tree, "b");
    assertEquals("<b>text</b>", textArea.getText().trim());
    // The text inside b shows as its own row, and selecting it shows just the text.
    select(tree, "b", "[#text: text]");
    assertEquals("text", textArea.getText());
    select(tree);
    // Selecting the root shows the whole document, re-indented with four spaces instead of the
    // source's two.
    assertEquals("<a x=\"1\">\n    <b>text</b>\n    <c/>\n</a>", textArea.getText().trim());
  }

  @Test
  void jsonObjectsArraysAndValues() throws Exception {
    load("{\"list\":[5,{\"a\":\"x\"}]}");
    assertEquals(List.of("list"), children(root(tree)));
    // NodeTree adds child nodes before plain elements, so the object, numbered (2) as the array's
    // second item, comes before the value 5.
    assertEquals(List.of("(2)", "5"), children(root(tree).getChildAt(0)));
    select(tree, "list");
    assertEquals("[\n  5,\n  {\n    \"a\":\"x\"\n  }\n]", textArea.getText());
    select(tree, "list", "5");
    assertEquals("5", textArea.getText());
    select(tree, "list", "(2)", "a");
    // A selected member shows as a key-value pair.
    assertEquals("\"a\": \"x\"", textArea.getText());
  }

  @Test
  void yamlMappingsSequencesAndDocuments() throws Exception {
    load("# trip\ncity: Lisbon # capital\nstops:\n  - Alfama   # old town\n  - Belem\n");
    // The sequence is a child node and the scalar pair is an element, so stops comes first. The
    // extra spaces before the comment are dropped, but the comment is kept.
    assertEquals(List.of("stops", "city: Lisbon"), children(root(tree)));
    select(tree, "stops");
    assertEquals("- Alfama # old town\n- Belem\n", textArea.getText());
    // Each document of a multi-document stream becomes a row named by its 1-based position.
    load("---\na: 1\n---\n- x\n");
    assertEquals(List.of("(1)", "(2)"), children(root(tree)));
    select(tree, "(2)");
    assertEquals("- x\n", textArea.getText());
    select(tree);
    assertEquals("---\na: 1\n---\n- x\n", textArea.getText());
  }

  @Test
  void unknownAndBrokenTextShowTheSource() throws Exception {
    // Unrecognised text reports false, names the root "Unknown format" and shows the source as it
    // is.
    assertFalse(load("just words"));
    assertEquals("Unknown format", root(tree).toString());
    assertEquals("just words", textArea.getText());
    // Broken JSON brings up a modal dialog, which is closed so that load can return.
    Gui.answerDialog(dialog -> dialog.dispose());
    assertFalse(load("{\"a\":"));
    assertEquals("Unknown format", root(tree).toString());
  }

  @Test
  void breadcrumbsFollowAndSelect() throws Exception {
    load("{\"list\":[{\"a\":1}]}");
    select(tree, "list", "(1)");
    // The breadcrumbs panel sits in the viewer's BorderLayout NORTH slot.
    var breadcrumbs = (JPanel) ((BorderLayout) viewer.getLayout()).getLayoutComponent(BorderLayout.NORTH);
    var steps = Gui.findAll(breadcrumbs, JButton.class).stream().map(JButton::getText).toList();
    assertEquals(List.of("(root)", "list", "(1)"), steps);
    edt(() -> {
      // Clicking the list step selects that path. The selection listener then rebuilds the panel
      // with only the steps up to list.
      Gui.findAll(breadcrumbs, JButton.class).get(1).doClick();
      return null;
    });
    assertEquals("list", tree.getSelectionPath().getLastPathComponent().toString());
    assertEquals(List.of("(root)", "list"),
            Gui.findAll(breadcrumbs, JButton.class).stream().map(JButton::getText).toList());
  }

  @Test
  void darkLookAndFeelGivesTheDarkTheme() throws Exception {
    close();
    // 0.299·40 + 0.587·40 + 0.114·40 = 40, which is below 128, so isDarkTheme is true for the
    // reopened window.
    UIManager.put("Panel.background", new ColorUIResource(40, 40, 40));
    try {
      open();
    } finally {
      // Removes the override in finally, so later windows use the look and feel's own background.
      UIManager.put("Panel.background", null);
    }
    var theme = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
    // The dark theme bundled with RSyntaxTextArea must set the text area's background.
    assertEquals(theme.bgColor, textArea.getBackground());
  }

}
