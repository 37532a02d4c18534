/*
 * Tells about the current look and feel.
 */
package com.quabelix.ui;

import javax.swing.UIManager;

public final class LookAndFeelManager {

  private LookAndFeelManager() {
  }

  /**
   * True when the look and feel paints its panels dark.
   */
  public static boolean isDarkTheme() {
    var color = UIManager.getColor("Panel.background");
    return color != null
            && 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue() < 128;
  }

}
