/*
 * Tree node that carries the SnakeYAML node it was built from, which YamlFormat serializes back to
 * text for display.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

public final class YamlNode extends Node<Object> {

  private final org.yaml.snakeyaml.nodes.Node yamlNode;

  public YamlNode(String name, org.yaml.snakeyaml.nodes.Node yamlNode) {
    super(name);
    this.yamlNode = yamlNode;
  }

  public org.yaml.snakeyaml.nodes.Node getYamlNode() {
    return yamlNode;
  }

}
