/*
 * Tree node that keeps the org.json array it was built from, so JsonFormat can print that array
 * again.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

import org.json.JSONArray;

public final class JsonArrayNode extends Node<Object> {

  private final JSONArray array;

  public JsonArrayNode(String name, JSONArray array) {
    super(name);
    this.array = array;
  }

  public JSONArray getArray() {
    return array;
  }

}
