/*
 * The framework's About action: shows the application's name.
 */
package com.quabelix.actions;

import com.quabelix.model.Model;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public final class AboutAction extends DefaultAction {

  public AboutAction(Model model) {
    super(model, "About");
  }

  @Override
  protected boolean perform(ActionEvent event) {
    // The main frame does not exist yet when Model creates this action, but by the time the action
    // runs, Application.start has built it.
    var frame = getModel().getApp().getMainFrame();
    // The frame's title is the class name split at capitals, with " Pro" added for a pro edition.
    JOptionPane.showMessageDialog(frame, frame.getTitle(), "About", JOptionPane.INFORMATION_MESSAGE);
    return true;
  }

}
