/*
 * The actions of a model by name, and the menus and tool bar made of them. Names it cannot
 * resolve are left out. Browse actions open the URL that links.properties keeps for their name.
 */
package com.quabelix.actions;

import com.quabelix.io.LogManager;
import com.quabelix.model.Model;
import com.quabelix.ui.components.DesktopUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JToolBar;

public final class ActionContext {

  private final Map<String, Action> actions = new HashMap<>();
  private final Model model;

  public ActionContext(Model model) {
    this.model = model;
  }

  void addAction(String name, Action action) {
    actions.put(name, action);
  }

  public JMenu createFileMenu(String[] names) {
    return createMenu("File", names);
  }

  /**
   * The named items, then the framework's About item.
   */
  public JMenu createHelpMenu(String[] names) {
    var menu = createMenu("Help", names);
    menu.add(actions.get("About"));
    return menu;
  }

  private JMenu createMenu(String title, String[] names) {
    var menu = new JMenu(title);
    for (var name : names) {
      if (actions.containsKey(name)) {
        menu.add(actions.get(name));
      }
    }
    return menu;
  }

  public JToolBar createToolBar(String... names) {
    var toolBar = new JToolBar();
    for (var name : names) {
      if (actions.containsKey(name)) {
        toolBar.add(actions.get(name));
      }
    }
    return toolBar;
  }

  /**
   * An action labelled after the name that opens the URL kept for that name.
   */
  public Action getBrowseAction(String name) {
    var links = new Properties();
    try (var stream = getClass().getResourceAsStream("links.properties")) {
      links.load(stream);
    } catch (IOException ex) {
      LogManager.logError(ex);
    }
    String url = links.getProperty(name);
    return new DefaultAction(model, name) {
      @Override
      protected boolean perform(ActionEvent event) {
        DesktopUtils.browse(url);
        return true;
      }
    };
  }

}
