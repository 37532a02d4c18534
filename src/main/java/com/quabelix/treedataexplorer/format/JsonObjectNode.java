/*
 * Tree node for a JSON object that keeps the org.json object it was built from, so JsonFormat can
 * print it as indented JSON.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

import org.json.JSONObject;

public final class JsonObjectNode extends Node<Object> {

  private final JSONObject object;

  public JsonObjectNode(String name, JSONObject object) {
    super(name);
    this.object = object;
  }

  public JSONObject getObject() {
    return object;
  }

}
