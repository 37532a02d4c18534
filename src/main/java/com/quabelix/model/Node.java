/*
 * A named tree node with child nodes and plain elements (values). Trees show a node by its name,
 * so toString returns it.
 */
package com.quabelix.model;

import java.util.ArrayList;
import java.util.List;

public class Node<E> {

  private final List<Node<E>> nodes = new ArrayList<>();
  private final List<E> elements = new ArrayList<>();
  private String name;

  public Node(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addNode(Node<E> node) {
    nodes.add(node);
  }

  public void addElement(E element) {
    elements.add(element);
  }

  public List<Node<E>> getChildNodes() {
    return nodes;
  }

  public List<E> getElements() {
    return elements;
  }

  @Override
  public String toString() {
    return name;
  }

}
