/*
 * The framework's Settings action: a dialog with a text field for each of the application's
 * parameters, filled with their values; OK stores them, Cancel changes nothing.
 */
package com.quabelix.actions;

import com.quabelix.model.Model;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SettingsAction extends DefaultAction {

  public SettingsAction(Model model) {
    super(model, "Settings");
  }

  @Override
  protected boolean perform(ActionEvent event) {
    var app = getModel().getApp();
    var names = app.getParameterNames();
    var fields = new JTextField[names.length];
    var panel = new JPanel(new GridLayout(0, 2, 4, 4));
    for (int i = 0; i < names.length; i++) {
      fields[i] = new JTextField(getModel().getParam(names[i]), 30);
      panel.add(new JLabel(names[i]));
      panel.add(fields[i]);
    }
    int answer = JOptionPane.showConfirmDialog(app.getMainFrame(), panel, "Settings",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    if (answer != JOptionPane.OK_OPTION) {
      return false;
    }
    for (int i = 0; i < names.length; i++) {
      getModel().setParam(names[i], fields[i].getText());
    }
    return true;
  }

}
