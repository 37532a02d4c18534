/*
 * Tree node named after the wrapped DOM node, which it keeps so XmlFormat can serialize that node
 * back to XML.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

import org.w3c.dom.CharacterData;

public final class XmlNode extends Node<CharacterData> {

  private final org.w3c.dom.Node node;

  public XmlNode(org.w3c.dom.Node node) {
    super(node.getNodeName());
    this.node = node;
  }

  public org.w3c.dom.Node getNode() {
    return node;
  }

}
