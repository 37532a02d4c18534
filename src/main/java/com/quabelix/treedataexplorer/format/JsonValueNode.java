/*
 * Leaf tree node that pairs a JSON key with a non-container value, which JsonFormat prints as one
 * key-value line.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

public final class JsonValueNode extends Node<Object> {

  private final Object value;

  public JsonValueNode(String name, Object value) {
    super(name);
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

}
