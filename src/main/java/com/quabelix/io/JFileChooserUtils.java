/*
 * Shows a file chooser over the main window, with a filter for the given extensions.
 */
package com.quabelix.io;

import com.quabelix.model.Model;

import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class JFileChooserUtils {

  private JFileChooserUtils() {
  }

  /**
   * The extensions other than "*" make one filter with the description, selected first; "*" keeps
   * the all-files filter. Returns the chooser when approved, null when cancelled.
   */
  public static JFileChooser showFileChooser(Model model, boolean open, boolean multiSelection,
          String[] extensions, String description, File selectedFile) {
    var chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(multiSelection);
    chooser.setSelectedFile(selectedFile);
    chooser.setAcceptAllFileFilterUsed(Arrays.asList(extensions).contains("*"));
    var filterExtensions = Arrays.stream(extensions).filter(extension -> !"*".equals(extension))
            .toArray(String[]::new);
    if (filterExtensions.length > 0) {
      var filter = new FileNameExtensionFilter(description, filterExtensions);
      chooser.addChoosableFileFilter(filter);
      chooser.setFileFilter(filter);
    }
    var frame = model.getApp().getMainFrame();
    int result = open ? chooser.showOpenDialog(frame) : chooser.showSaveDialog(frame);
    return result == JFileChooser.APPROVE_OPTION ? chooser : null;
  }

}
