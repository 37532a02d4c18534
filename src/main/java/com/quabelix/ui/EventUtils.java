/*
 * Event hooks for components.
 */
package com.quabelix.ui;

import java.awt.Component;
import java.awt.GraphicsConfiguration;

public final class EventUtils {

  private EventUtils() {
  }

  /**
   * Runs the runnable when the component's graphics configuration moves to another screen device.
   */
  public static void onMonitorChanged(Component component, Runnable runnable) {
    component.addPropertyChangeListener("graphicsConfiguration", event -> {
      var oldConfiguration = (GraphicsConfiguration) event.getOldValue();
      var newConfiguration = (GraphicsConfiguration) event.getNewValue();
      if (oldConfiguration != null && newConfiguration != null
              && oldConfiguration.getDevice() != newConfiguration.getDevice()) {
        runnable.run();
      }
    });
  }

}
