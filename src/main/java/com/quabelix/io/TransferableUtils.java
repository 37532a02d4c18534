/*
 * Clipboard and drag-and-drop helpers: reads the clipboard's text, and makes a TransferHandler
 * that hands dropped files with the given extensions to a callback.
 */
package com.quabelix.io;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.TransferHandler;

public final class TransferableUtils {

  private TransferableUtils() {
  }

  /**
   * The system clipboard's text, or null when it holds none.
   */
  public static String getStringClipboardContent() {
    try {
      var clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
        return (String) clipboard.getData(DataFlavor.stringFlavor);
      }
    } catch (Exception ex) {
      LogManager.logError(ex);
    }
    return null;
  }

  /**
   * Accepts a dropped file list and hands each file whose name ends with one of the extensions
   * (ignoring case) to the callback, only the first one unless multipleFiles is set.
   */
  public static TransferHandler createFileTransferHandler(Consumer<Object> callback, boolean multipleFiles,
          String[] extensions) {
    return new TransferHandler() {

      @Override
      public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      }

      @Override
      public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
          return false;
        }
        boolean imported = false;
        try {
          var files = (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
          for (var file : files) {
            String name = ((File) file).getName().toLowerCase();
            if (List.of(extensions).stream().anyMatch(extension -> name.endsWith(extension.toLowerCase()))) {
              callback.accept(file);
              imported = true;
              if (!multipleFiles) {
                break;
              }
            }
          }
        } catch (Exception ex) {
          LogManager.logError(ex);
        }
        return imported;
      }
    };
  }

}
