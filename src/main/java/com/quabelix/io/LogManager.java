/*
 * Logs errors, and shows them to the user in an error dialog over the main window.
 */
package com.quabelix.io;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public final class LogManager {

  private static final Logger LOGGER = Logger.getLogger("com.quabelix");

  private LogManager() {
  }

  public static void logError(Exception ex) {
    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
  }

  /**
   * Logs the error and shows its message over the main window (JOptionPane's root frame).
   */
  public static void showError(Exception ex) {
    logError(ex);
    JOptionPane.showMessageDialog(null, String.valueOf(ex.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
  }

}
