/*
 * The started program's actions: Load File through its chooser, Paste Clipboard, a file dropped on
 * the window, and Settings. Modal dialogs are answered by Gui.answerDialog.
 */
package com.quabelix.treedataexplorer.actions;

import static com.quabelix.treedataexplorer.Gui.children;
import static com.quabelix.treedataexplorer.Gui.edt;
import static com.quabelix.treedataexplorer.Gui.find;
import static com.quabelix.treedataexplorer.Gui.root;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabelix.treedataexplorer.Gui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionsTest {

  /**
   * JUnit gives each test a new, empty folder.
   */
  @TempDir
  Path folder;
  private JFrame frame;
  private JTree tree;
  private List<JButton> buttons;

  @BeforeEach
  void start() throws Exception {
    // Each test starts with no saved parameters, so Type and File begin empty.
    Gui.PARAMS.delete();
    frame = Gui.start();
    tree = find(frame, JTree.class);
    // The buttons come in tool bar order (Load File, Paste Clipboard, Settings), which is what the
    // indexes 0, 1 and 2 below rely on.
    buttons = Gui.findAll(find(frame, JToolBar.class), JButton.class);
  }

  @AfterEach
  void close() throws Exception {
    edt(() -> {
      frame.dispose();
      return null;
    });
  }

  @Test
  void loadFileApprovedLoadsAndStoresItCancelledReturnsFalse() throws Exception {
    var action = (LoadFileAction) buttons.get(0).getAction();
    // With Type set to yaml, the chooser's filter should be yaml and yml, as checked below.
    action.getModel().setParam("Type", "yaml");
    var file = Gui.write(folder, "c.yml", "key: value\n");
    // One-element arrays let the lambda, which runs on the event thread, pass values back to the
    // test thread.
    var extensions = new String[1][];
    var acceptAll = new boolean[1];
    // The answer must be arranged before perform, because perform blocks in the modal chooser. The
    // helper thread checks every 50 ms, up to 200 times (about 10 seconds).
    Gui.answerDialog(dialog -> {
      var chooser = find(dialog, JFileChooser.class);
      extensions[0] = ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions();
      acceptAll[0] = chooser.isAcceptAllFileFilterUsed();
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    // perform runs on the event thread. The modal dialog's own event loop runs the queued answer,
    // which approves the chooser and lets perform return.
    assertTrue(edt(() -> action.perform(null)));
    assertArrayEquals(new String[]{"yaml", "yml"}, extensions[0]);
    // JFileChooserUtils turns on the all-files filter only when the extensions include "*", so the
    // YAML extensions must include it.
    assertTrue(acceptAll[0]);
    assertEquals(List.of("key: value"), children(root(tree)));
    // The loaded file's absolute path is saved as the File parameter.
    assertEquals(file.getAbsolutePath(), action.getModel().getParam("File"));

    Gui.answerDialog(dialog -> find(dialog, JFileChooser.class).cancelSelection());
    // On cancel, JFileChooserUtils returns null, so perform reports false.
    assertFalse(edt(() -> action.perform(null)));
  }

  @Test
  void pasteClipboardLoadsTextAndNothingWithoutText() throws Exception {
    var action = (PasteClipboardAction) buttons.get(1).getAction();
    var clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // The leading spaces and trailing newline must not stop the XML from loading.
    clipboard.setContents(new StringSelection("  <r><s/></r>\n"), null);
    assertTrue(edt(() -> action.perform(null)));
    assertEquals(List.of("s"), children(root(tree)));

    // A clipboard content that offers no flavor, so getStringClipboardContent finds no text and
    // returns null.
    clipboard.setContents(new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[0];
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return false;
      }

      public Object getTransferData(DataFlavor flavor) {
        throw new UnsupportedOperationException();
      }
    }, null);
    assertFalse(edt(() -> action.perform(null)));
    // The earlier tree stays as it was.
    assertEquals(List.of("s"), children(root(tree)));
  }

  @Test
  void droppedJsonFileLoadsAndTextFileDoesNot() throws Exception {
    // The upper-case extension still matches, because TransferableUtils lowercases both the file
    // name and the extensions.
    var json = Gui.write(folder, "d.JSON", "{\"dropped\":1}");
    var text = Gui.write(folder, "e.txt", "{\"ignored\":1}");
    // No extension matches e.txt, so importData hands nothing to the callback and returns false.
    assertFalse(drop(text));
    assertTrue(drop(json));
    assertEquals(List.of("dropped"), children(root(tree)));
  }

  private boolean drop(File file) throws Exception {
    var transferable = new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) {
        return List.of(file);
      }
    };
    // Calls the frame's handler directly with a TransferSupport built over the frame, with no real
    // drag. canImport passes because the transferable offers javaFileListFlavor.
    return edt(() -> frame.getTransferHandler().importData(new TransferHandler.TransferSupport(frame, transferable)));
  }

  @Test
  void settingsStoresAnEditedValueAndCancelKeepsIt() throws Exception {
    settings("json", JOptionPane.OK_OPTION);
    var model = ((LoadFileAction) buttons.get(0).getAction()).getModel();
    assertEquals("json", model.getParam("Type"));
    // On OK, setParam has already written the value to the properties file.
    assertTrue(Files.readString(Gui.PARAMS.toPath()).contains("Type=json"));

    // On Cancel, SettingsAction returns before any setParam call, so the stored json stays.
    settings("xml", JOptionPane.CANCEL_OPTION);
    assertEquals("json", model.getParam("Type"));
  }

  /** Clicks Settings, types the Type field and answers the dialog with the option. */
  private void settings(String type, int option) throws Exception {
    Gui.answerDialog(dialog -> {
      // The fields follow the order of the parameter names; the first one is taken here as Type.
      Gui.findAll(dialog, JTextField.class).get(0).setText(type);
      // Setting the option pane's value closes the dialog, and showConfirmDialog returns that
      // option.
      find(dialog, JOptionPane.class).setValue(option);
    });
    edt(() -> {
      // doClick goes through actionPerformed and blocks on the event thread until the dialog is
      // answered.
      buttons.get(2).doClick();
      return null;
    });
  }

}
