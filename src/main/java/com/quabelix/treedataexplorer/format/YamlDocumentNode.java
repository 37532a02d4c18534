/*
 * Root tree node for multi-document YAML that keeps the list of parsed documents, each of which
 * YamlFormat writes back after a "---" marker.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

import java.util.List;

public final class YamlDocumentNode extends Node<Object> {

  private final List<org.yaml.snakeyaml.nodes.Node> nodes;

  public YamlDocumentNode(String name, List<org.yaml.snakeyaml.nodes.Node> nodes) {
    super(name);
    this.nodes = nodes;
  }

  public List<org.yaml.snakeyaml.nodes.Node> getNodes() {
    return nodes;
  }

}
