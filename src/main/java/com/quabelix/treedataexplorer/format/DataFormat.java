/*
 * Contract for a text format: detect and parse content into a Node tree, then render nodes and
 * values back to text.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;

public interface DataFormat<E> {

  Node<E> parse(String fileContent) throws Exception;

  boolean canParse(String fileContent);

  String formatValue(E value);

  String formatNode(Node<E> node) ;

  String getMimeType();

}
