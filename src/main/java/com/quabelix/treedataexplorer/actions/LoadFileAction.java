/*
 * Swing action that asks the user for a file, filtered by the optional "Type" parameter, and
 * passes it to the TreeDataViewer the application shows; after a successful load the chosen path
 * is stored in the "File" parameter.
 */
package com.quabelix.treedataexplorer.actions;

import com.quabelix.actions.DefaultAction;
import com.quabelix.io.JFileChooserUtils;
import com.quabelix.model.Model;
import com.quabelix.treedataexplorer.c.TreeDataViewer;
import com.quabelix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

public final class LoadFileAction extends DefaultAction {

  public LoadFileAction(Model model) {
    super(model, "LoadFile");
  }

  @Override
  protected boolean perform(ActionEvent event) throws Exception {
    String type = getModel().getParam("Type");
    String description = "Structured files" + (StringUtils.isBlank(type)
            ? " (xml, json, yaml, ...)" : "");
    String[] supportedExtensions;
    // A blank type offers only the all-files filter; a known type puts its own extensions first,
    // e.g. "yaml" gives yaml, yml, then any file; an unknown type falls back to all files.
    if (StringUtils.isBlank(type)) {
      supportedExtensions = new String[]{"*"};
    } else switch (type) {
      case "xml" -> supportedExtensions = new String[]{"xml", "*"};
      case "json" -> supportedExtensions = new String[]{"json", "*"};
      case "yaml" -> supportedExtensions = new String[]{"yaml", "yml", "*"};
      default -> supportedExtensions = new String[]{"*"};
    }
    JFileChooser fileChooser = JFileChooserUtils.showFileChooser(getModel(), true, false,
            supportedExtensions, description, null);
    if (fileChooser != null) {
      File file = fileChooser.getSelectedFile();
      // Relies on the application's user interface being the TreeDataViewer created by
      // TreeDataExplorer.
      var treeDataViewer = (TreeDataViewer) getModel().getApp().getUserInterface();
      boolean success = treeDataViewer.loadFile(file);
      if (success) {
        getModel().setParam("File", file.getAbsolutePath());
      }
      return success;
    }
    // Reached only when the chooser returned null, so the action reports false.
    return fileChooser != null;
  }

}
