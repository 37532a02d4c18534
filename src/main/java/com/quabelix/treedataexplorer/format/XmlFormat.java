/*
 * Parses XML text into a tree of XmlNode objects with the JDK DOM parser and renders any node back
 * as indented XML. Elements with children become child nodes, non-blank text, CDATA or comment
 * leaves are stored as elements, and other childless nodes become leaf XmlNode children.
 * formatValue and formatNode depend on these shapes: values are CharacterData and nodes are
 * XmlNode.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.io.LogManager;
import com.quabelix.model.Node;
import com.quabelix.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements the raw DataFormat type, so formatValue and formatNode accept any object and cast it.
 */
public final class XmlFormat implements DataFormat {

  @Override
  public Node<CharacterData> parse(String content) throws Exception {
    // Parse XML content
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Do not resolve external entities or load external DTDs
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
    Document document = builder.parse(new ByteArrayInputStream(bytes));
    Element rootElement = document.getDocumentElement();
    return buildNode(rootElement);
  }

  private Node<CharacterData> buildNode(org.w3c.dom.Node xmlNode) {
    // Wrap the XML node
    Node<CharacterData> node = new XmlNode(xmlNode);
    // Process child nodes
    NodeList childNodes = xmlNode.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      org.w3c.dom.Node childNode = childNodes.item(i);
      // A node with children recurses, so an element that holds only text, such as <a>x</a>,
      // becomes a node "a" whose element is the text x.
      if (childNode.hasChildNodes()) {
        // Recursively build child nodes
        node.addNode(buildNode(childNode));
      } else if (childNode instanceof CharacterData characterData) {
        // Keep non-blank text as element
        // Whitespace-only text, such as the indentation between elements, is dropped.
        if (StringUtils.isNotBlank(characterData.getData())) {
          node.addElement(characterData);
        }
      } else {
        // Leaf nodes that are not character data, such as an empty element, become child nodes
        // with no children.
        node.addNode(new XmlNode(childNode));
      }
    }
    return node;
  }

  @Override
  public String formatValue(Object value) {
    // Throws ClassCastException for anything other than CharacterData.
    return ((CharacterData) value).getData();
  }

  @Override
  public String formatNode(Node node) {
    try {
      org.w3c.dom.Node xmlNode = ((XmlNode) node).getNode();
      // Create an XPath evaluator to find and remove empty text nodes
XPath xPath = XPathFactory.newInstance().newXPath();
// The leading // makes the search start at the document root, so whitespace-only text is removed
// across the whole document that owns this node, which changes the tree seen by later calls.
XPathExpression xPathExpression = xPath.compile("//text()[normalize-space(.)='']");
NodeList emptyTextNodes = (NodeList) xPathExpression.evaluate(xmlNode, XPathConstants.NODESET);

// Remove all empty text nodes
for (int i = 0; i < emptyTextNodes.getLength(); i++) {
  org.w3c.dom.Node emptyTextNode = emptyTextNodes.item(i);
  emptyTextNode.getParentNode().removeChild(emptyTextNode);
}

      StringWriter writer = new StringWriter();
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(xmlNode), new StreamResult(writer));
      return writer.toString();
    } catch (Exception e) {
      LogManager.logError(e);
    }
    return "<error>";
  }

  @Override
  public String getMimeType() {
    return "text/xml";
  }

  @Override
  public boolean canParse(String content) {
    // Leading whitespace makes detection fail, because no trimming happens here.
    return content.startsWith("<");
  }

}
