/*
 * The program's start: its window, menus and tool bar, the File start-up parameter, and a saved File
 * opening again at the next start.
 */
package com.quabelix.treedataexplorer;

import static com.quabelix.treedataexplorer.Gui.children;
import static com.quabelix.treedataexplorer.Gui.edt;
import static com.quabelix.treedataexplorer.Gui.find;
import static com.quabelix.treedataexplorer.Gui.root;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quabelix.actions.DefaultAction;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeDataExplorerTest {

  @Test
  void fileParameterOpensAndSavedFileOpensAtNextStart(@TempDir Path folder) throws Exception {
    // Removes the saved parameters first, so the File argument alone decides what the first start
    // loads.
    Gui.PARAMS.delete();
    var json = Gui.write(folder, "a.json", "{\"first\":1}");
    var yaml = Gui.write(folder, "b.yaml", "second: 2\n");
    // Model keeps a "Name=value" argument only if the name is one of the application's parameter
    // names, so this test also shows that File is one of them.
    JFrame frame = Gui.start("File=" + json);
    // The class name TreeDataExplorer, split at each capital by Application.start.
    assertEquals("Tree Data Explorer", frame.getTitle());
    var menus = List.of(frame.getJMenuBar().getComponents()).stream().map(menu -> ((JMenu) menu).getText());
    assertEquals(List.of("File", "Help"), menus.toList());
    var buttons = Gui.findAll(find(frame, JToolBar.class), JButton.class);
    assertEquals(List.of("Load File", "Paste Clipboard", "Settings"), buttons.stream().map(JButton::getText).toList());
    // The root's rows are the JSON object's keys.
    assertEquals(List.of("first"), children(root(find(frame, JTree.class))));

    ((DefaultAction) buttons.get(0).getAction()).getModel().setParam("File", yaml.getPath());
    // The first window is disposed on the event thread before the second start replaces
    // JOptionPane's root frame.
    edt(() -> {
      frame.dispose();
      return null;
    });
    JFrame next = Gui.start();
    assertEquals(List.of("second: 2"), children(root(find(next, JTree.class))));
    edt(() -> {
      next.dispose();
      return null;
    });
  }

}
