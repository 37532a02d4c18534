/*
 * The application's model: its start-up parameters and its named actions. Parameters are the
 * application's parameter names, read from a properties file in the user's home folder named after
 * the application, then from "Name=value" arguments; setParam saves them to that file.
 */
package com.quabelix.model;

import com.quabelix.actions.ActionContext;
import com.quabelix.actions.AboutAction;
import com.quabelix.actions.SettingsAction;
import com.quabelix.io.LogManager;
import com.quabelix.ui.Application;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

public final class Model {

  private final Application app;
  private final ActionContext actionContext = new ActionContext(this);
  private final Properties params = new Properties();
  private final File paramFile;

  public Model(Application app, String[] args) {
    this.app = app;
    paramFile = new File(System.getProperty("user.home"), app.getClass().getSimpleName() + ".properties");
    if (paramFile.exists()) {
      try (var reader = new FileReader(paramFile)) {
        params.load(reader);
      } catch (IOException ex) {
        LogManager.logError(ex);
      }
    }
    var names = Arrays.asList(app.getParameterNames());
    for (var arg : args) {
      int index = arg.indexOf('=');
      if (index > 0 && names.contains(arg.substring(0, index))) {
        params.setProperty(arg.substring(0, index), arg.substring(index + 1));
      }
    }
    // The framework's own actions
    new SettingsAction(this);
    new AboutAction(this);
  }

  public Application getApp() {
    return app;
  }

  public ActionContext getActionContext() {
    return actionContext;
  }

  public String getParam(String name) {
    return params.getProperty(name, "");
  }

  public void setParam(String name, String value) {
    params.setProperty(name, value);
    try (var writer = new FileWriter(paramFile)) {
      params.store(writer, null);
    } catch (IOException ex) {
      LogManager.logError(ex);
    }
  }

}
