/*
 * Opens URLs in the system browser; a failure is logged.
 */
package com.quabelix.ui.components;

import com.quabelix.io.LogManager;

import java.awt.Desktop;
import java.net.URI;

public final class DesktopUtils {

  private DesktopUtils() {
  }

  public static void browse(String url) {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (Exception ex) {
      LogManager.logError(ex);
    }
  }

}
