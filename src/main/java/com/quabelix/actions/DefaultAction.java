/*
 * A Swing action that registers itself under its name in the model's action context. Its label is
 * the name split at its capitals; an exception from perform is shown to the user.
 */
package com.quabelix.actions;

import com.quabelix.io.LogManager;
import com.quabelix.model.Model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class DefaultAction extends AbstractAction {

  private final Model model;

  protected DefaultAction(Model model, String name) {
    super(name.replaceAll("(?<=.)(?=\\p{Lu})", " "));
    this.model = model;
    model.getActionContext().addAction(name, this);
  }

  public Model getModel() {
    return model;
  }

  protected abstract boolean perform(ActionEvent event) throws Exception;

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      perform(event);
    } catch (Exception ex) {
      LogManager.showError(ex);
    }
  }

}
