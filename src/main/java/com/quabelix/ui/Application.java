/*
 * Base of a desktop application: startUpApplication creates the subclass whose main called it,
 * its Model, and the main window with the subclass's menu bar, tool bar and user interface.
 */
package com.quabelix.ui;

import com.quabelix.io.LogManager;
import com.quabelix.model.Model;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public abstract class Application {

  /** The edition flag: a pro edition shows " Pro" after the name. */
  protected boolean isPro;
  protected JMenuBar menuBar;
  protected JToolBar toolBar;
  private Model model;
  private JFrame mainFrame;
  private JPanel userInterface;

  protected abstract JPanel createUserInterface();

  public Model getModel() {
    return model;
  }

  public JMenuBar getMenuBar() {
    return menuBar;
  }

  public JToolBar getToolBar() {
    return toolBar;
  }

  public String[] getParameterNames() {
    return new String[0];
  }

  public JPanel getUserInterface() {
    return userInterface;
  }

  public JFrame getMainFrame() {
    return mainFrame;
  }

  /**
   * Creates the calling class (through its no-argument constructor) and shows its main window.
   */
  public static void startUpApplication(String[] args) {
    Class<?> appClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          ((Application) appClass.getConstructor().newInstance()).start(args);
        } catch (ReflectiveOperationException ex) {
          LogManager.showError(ex);
        }
      });
    } catch (Exception ex) {
      LogManager.logError(ex);
    }
  }

  private void start(String[] args) {
    model = new Model(this, args);
    // "TreeDataExplorer" is shown as "Tree Data Explorer"
    String name = getClass().getSimpleName().replaceAll("(?<=.)(?=\\p{Lu})", " ");
    mainFrame = new JFrame(isPro ? name + " Pro" : name);
    mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JOptionPane.setRootFrame(mainFrame);
    userInterface = createUserInterface();
    mainFrame.setJMenuBar(getMenuBar());
    mainFrame.add(getToolBar(), BorderLayout.NORTH);
    mainFrame.add(userInterface, BorderLayout.CENTER);
    mainFrame.pack();
    mainFrame.setLocationRelativeTo(null);
    mainFrame.setVisible(true);
  }

}
