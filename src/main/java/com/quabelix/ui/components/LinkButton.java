/*
 * A button drawn as a link: no filled content area and a hand cursor. It performs its action.
 */
package com.quabelix.ui.components;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.JButton;

public final class LinkButton extends JButton {

  public LinkButton(Action action) {
    super(action);
    setContentAreaFilled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

}
