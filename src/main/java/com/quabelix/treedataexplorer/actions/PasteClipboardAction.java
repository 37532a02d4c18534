/*
 * Swing action that reads text from the clipboard and loads it, trimmed, into the application's
 * TreeDataViewer.
 */
package com.quabelix.treedataexplorer.actions;

import com.quabelix.actions.DefaultAction;
import com.quabelix.io.TransferableUtils;
import com.quabelix.model.Model;
import com.quabelix.treedataexplorer.c.TreeDataViewer;

import java.awt.event.ActionEvent;

public final class PasteClipboardAction extends DefaultAction {

  public PasteClipboardAction(Model model) {
    super(model, "PasteClipboard");
  }

  @Override
  protected boolean perform(ActionEvent event) throws Exception {
    String text = TransferableUtils.getStringClipboardContent();
    if (text != null) {
      text = text.trim();
      var treeDataViewer = (TreeDataViewer) getModel().getApp().getUserInterface();
      treeDataViewer.loadText(text);
    }
    // Null clipboard content loads nothing and reports failure; any text, even text that is empty
    // after trimming, counts as success.
    return text != null;
  }

}
