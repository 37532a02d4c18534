/*
 * Desktop application entry point that plugs a TreeDataViewer into the Application framework and
 * wires up its menus, toolbar and start-up parameters. The load and paste actions registered here
 * cast the framework's user interface back to TreeDataViewer, so createUserInterface must keep
 * returning that type.
 */
package com.quabelix.treedataexplorer;

import com.quabelix.treedataexplorer.actions.LoadFileAction;
import com.quabelix.treedataexplorer.actions.PasteClipboardAction;
import com.quabelix.treedataexplorer.c.TreeDataViewer;
import com.quabelix.ui.Application;
import com.quabelix.util.CollectionUtils;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public final class TreeDataExplorer extends Application {

  public TreeDataExplorer() {
    isPro = false;
  }

  @Override
  protected JPanel createUserInterface() {
    return new TreeDataViewer(getModel());
  }

  @Override
  public JMenuBar getMenuBar() {
    // Built once and cached, so later calls return the same bar.
    if (menuBar == null) {
      var context = getModel().getActionContext();
      // Created for their side effects; the menus refer to them by name
      new LoadFileAction(getModel());
      new PasteClipboardAction(getModel());
      menuBar = new JMenuBar();
      JMenu fileMenu = context.createFileMenu(new String[]{
              "LoadFile",
              "PasteClipboard"
      });
      // The file menu is added only when the context resolved at least one of the named actions.
      if (fileMenu.getItemCount() > 0) {
        menuBar.add(fileMenu);
      }
      JMenu helpMenu = context.createHelpMenu(new String[0]);
      menuBar.add(helpMenu);
    }
    return menuBar;
  }

  @Override
  public JToolBar getToolBar() {
    if (toolBar == null) {
      var context = getModel().getActionContext();
      toolBar = context.createToolBar(
              "LoadFile",
              "PasteClipboard",
              "Settings"
      );
    }
    return toolBar;
  }

  @Override
  public String[] getParameterNames() {
    // "Type" selects LoadFileAction's extension filter, and "File" receives the path of the last
    // successful load.
    return CollectionUtils.addToArray(super.getParameterNames(), "Type", "File");
  }

  public static void main(String[] args) {
    startUpApplication(args);
  }

}
