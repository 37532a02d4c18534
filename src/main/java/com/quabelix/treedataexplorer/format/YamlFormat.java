/*
 * Parses YAML text with SnakeYAML into a tree of YamlNode objects and serializes those nodes back
 * into YAML text, keeping the comments SnakeYAML attaches to nodes. Parsing works at SnakeYAML's
 * node level: mapping entries with scalar values become "key: value" elements, collection values
 * become child nodes, and multi-document input is grouped under a YamlDocumentNode. Serialization
 * walks the same SnakeYAML nodes recursively, with an indentation count that grows by two per
 * nesting level. It writes block comments before a node and in-line and end comments after it.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;
import com.quabelix.util.CollectionUtils;
import com.quabelix.util.StringUtils;

import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.CollectionNode;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.representer.Representer;

public final class YamlFormat implements DataFormat<Object> {

  @Override
  public Node<Object> parse(String content) {
    var yaml = createYaml();
    // Content starting with "---" is read as a stream of documents, each a child named "(1)",
    // "(2)" and so on, under one "(root)" node that also keeps the raw document list for
    // formatNode.
    if (content.startsWith("---")) {
      var nodes = CollectionUtils.toList(yaml.composeAll(new StringReader(content)));
      int nodeIndex = 1;
      var parentNode = new YamlDocumentNode("(root)", nodes);
      for (var node : nodes) {
        parentNode.addNode(buildNode("(" + nodeIndex + ")", node));
        nodeIndex++;
      }
      return parentNode;
    }
    return buildNode("(root)", yaml.compose(new StringReader(content)));
  }

  private Node<Object> buildNode(String name, org.yaml.snakeyaml.nodes.Node yamlNode) {
    Node<Object> node = new YamlNode(name, yamlNode);
    if (yamlNode instanceof CollectionNode collectionNode) {
      // For a SequenceNode this list holds the item nodes, and for a MappingNode it holds
      // key/value NodeTuple pairs, so the two branches below separate sequences from mappings.
      var nodes = collectionNode.getValue();
      for (var item : nodes) {
        if (item instanceof org.yaml.snakeyaml.nodes.Node childYamlNode) {
          // Sequence items start with the sequence's own name; scalar items are renamed to their
          // text, and collection items are not expanded here.
          Node<Object> childNode = new YamlNode(name, childYamlNode);
          node.addNode(childNode);
          if (item instanceof ScalarNode scalarNode) {
            childNode.setName(scalarNode.getValue());
          }
        } else if (item instanceof NodeTuple nodeTuple) {
          // More YAML specific: "map" to provide "key: value" on a single line
          var key = nodeTuple.getKeyNode();
          String keyString = formatValue(key);
          var value = nodeTuple.getValueNode();
          // Example: for "a: 1" followed by "b: [x]", a becomes the element "a: 1" while b becomes
          // a child node named "b".
          if (value instanceof CollectionNode) {
            node.addNode(buildNode(keyString, value));
          } else {
            String valueString = formatValue(value);
            node.addElement(keyString + ": " + valueString);
          }
        }
      }
    }
    return node;
  }

  @Override
  public boolean canParse(String content) {
    if (!content.contains("\n")) {
      return false;
    }
    // Content without a newline was already rejected; beyond that the text must open with a
    // document marker, a comment or a letter, e.g. "key: value" plus a newline passes while
    // "{...}" does not.
    return content.startsWith("---")
            || content.startsWith("#")
            || Character.isLetter(content.charAt(0));
  }

  @Override
  public String getMimeType() {
    return "text/yaml";
  }

  @Override
  public String formatValue(Object value) {
    // Scalars give their raw text without quotes; anything else goes through Yaml.dump with the
    // block-style options from createYaml.
    if (value instanceof ScalarNode scalarNode) {
      return scalarNode.getValue();
    }
    return createYaml().dump(value);
  }

  @Override
  public String formatNode(Node<Object> node) {
    if (node instanceof YamlDocumentNode documentNode) {
      var builder = new StringBuilder();
      documentNode.getNodes().forEach(yamlNode -> {
        builder.append("---\n");
        builder.append(serialize(0, yamlNode));
      });
      return builder.toString();
    } else if (node instanceof YamlNode yamlNode) {
      return serialize(0, yamlNode.getYamlNode());
    }
    return node.getName();
  }

  private String serialize(int indentation, Object yamlNode) {
    var builder = new StringBuilder();
    // Block comments come first, followed by this node's indentation so the content after them
    // lines up under them.
    if (yamlNode instanceof org.yaml.snakeyaml.nodes.Node node) {
      // Add block comments at the beginning of the object
      String comments = formatComments(indentation, node.getBlockComments());
      if (StringUtils.isNotBlank(comments)) {
        builder.append(comments);
        builder.append(" ".repeat(indentation));
      }
    }
    if (yamlNode instanceof ScalarNode scalarNode) {
      builder.append(formatScalar(indentation, scalarNode));
    } else if (yamlNode instanceof NodeTuple nodeTuple) {
      // Pretty print key-value map a tuple: "key: value"
      builder.append(" ".repeat(indentation));
      // The key is serialized and trimmed so that its own comments and newline do not break the
      // "key:" line; the value is rendered two columns deeper.
      String keyString = serialize(indentation, nodeTuple.getKeyNode()).trim();
      var value = nodeTuple.getValueNode();
      String valueString = serialize(indentation + 2, value);
      builder.append(keyString).append(":");
      // Scalars and flow collections stay on the key's line, e.g. "tags: [a, b]"; block
      // collections start on the next line.
      if (value instanceof ScalarNode || isFlowStyle(value)) {
        builder.append(" ").append(valueString.trim());
      } else {
        builder.append("\n").append(valueString);
      }
    } else if (yamlNode instanceof MappingNode mappingNode) {
      var nodes = mappingNode.getValue();
      builder.append(nodes.stream()
              .map(node -> serialize(indentation, node))
              .collect(Collectors.joining("\n"))).append("\n");
    } else if (yamlNode instanceof SequenceNode sequenceNode) {
      var nodes = sequenceNode.getValue();
      if (isFlowStyle(yamlNode)) {
        // Flow style: "key: [value1, value2, ...]"
        StringUtils.deleteLastChar(builder);
        builder.append("[");
        // Items of a flow sequence are serialized at column zero, trimmed and joined with ", "
        // inside brackets.
        builder.append(nodes.stream()
                .map(n -> serialize(0, n))
                .map(String::trim)
                .collect(Collectors.joining(", ")));
        builder.append("]");
      } else {
        // Block style with hyphens
        for (int i = 0; i < nodes.size(); i++) {
          // Each block item is rendered two columns deeper and trimmed, then indented at this
          // level and given its "- " marker by toSequenceItem.
          String str = serialize(indentation + 2, nodes.get(i)).trim();
          builder.append(" ".repeat(indentation));
          String item = toSequenceItem(str);
          builder.append(item);
          if (!item.endsWith("\n")) {
            builder.append("\n");
          }
        }
      }
    }
    if (yamlNode instanceof org.yaml.snakeyaml.nodes.Node node) {
      // In-line comments follow the content after one blank, and the output is then made to end
      // with a newline before end comments are added.
      String inLineComments = formatComments(1, node.getInLineComments());
      builder.append(inLineComments);
      if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
        builder.append("\n");
      }
      // Add end comments at the end of the object
      String comments = formatComments(indentation, node.getEndComments());
      builder.append(comments);
    }
    return builder.toString();
  }

  /**
   * Convert comments to string. For each comment line, add a line break.
   */
  private static String formatComments(int indentation, List<CommentLine> comments) {
    // Null means no comments and yields nothing, while an empty list yields one blank line.
    if (comments == null) {
      return "";
    } else if (comments.isEmpty()) {
      // Empty line comment
      return "\n";
    }
    var commentsBuilder = new StringBuilder();
    comments.forEach(comment -> {
      String value = comment.getValue();
      if (StringUtils.isNotBlank(value)) {
        commentsBuilder.append(" ".repeat(indentation)).append('#').append(value);
      }
      commentsBuilder.append("\n");
    });
    String commentsString = commentsBuilder.toString();
    if (commentsString.trim().equals("#")) {
      // A lone empty comment becomes an empty line
      commentsString = "\n";
    }
    return commentsString;
  }

  private static Yaml createYaml() {
    var loaderOptions = new LoaderOptions();
    // Comments are processed on both load and dump so serialize has comment lists to write;
    // SafeConstructor limits loaded objects to standard YAML types.
    loaderOptions.setProcessComments(true);
    var dumperOptions = new DumperOptions();
    dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    dumperOptions.setPrettyFlow(true);
    dumperOptions.setProcessComments(true);
    return new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions, loaderOptions);
  }

  /**
   * Scalar object may have custom delimiters.
   */
  private static String formatScalar(int indentation, ScalarNode scalarNode) {
    String str = scalarNode.getValue();
    var scalarStyle = scalarNode.getScalarStyle();
    // The style character is the indicator written with the text: the quote itself for quoted
    // scalars, and '|' or '>' for block scalars.
    String indicator = String.valueOf(scalarStyle.getChar());
    if (scalarStyle == DumperOptions.ScalarStyle.SINGLE_QUOTED
            || scalarStyle == DumperOptions.ScalarStyle.DOUBLE_QUOTED) {
      str = indicator + str + indicator;
    } else if (scalarStyle == DumperOptions.ScalarStyle.LITERAL
            || scalarStyle == DumperOptions.ScalarStyle.FOLDED) {
      // Block scalars get the indicator on its own line, followed by each text line at the given
      // indentation, e.g. literal "a\nb" at indentation 2 becomes "|", "  a", "  b".
      var scalarBuilder = new StringBuilder(str.length() << 1);
      scalarBuilder.append(indicator).append('\n');
      String[] lines = str.split("\n");
      for (var line : lines) {
        scalarBuilder.append(" ".repeat(indentation));
        scalarBuilder.append(line).append('\n');
      }
      str = scalarBuilder.toString();
    }
    return str;
  }

  private static boolean isFlowStyle(Object yamlNode) {
    if (!(yamlNode instanceof CollectionNode collection)) {
      return false;
    }
    return collection.getFlowStyle() == DumperOptions.FlowStyle.FLOW;
  }

  /**
   * Prefix a sequence item with "- ", placed after any leading comment lines.
   */
  private static String toSequenceItem(String str) {
    // Without leading comments the marker goes straight in front, e.g. "x" becomes "- x".
    if (!str.startsWith("#")) {
      return "- " + str;
    }
    // Leading comments stay as they are, "- " goes before the first content line
    var builder = new StringBuilder(str.length());
    boolean pastComments = false;
    for (var line : str.split("\n")) {
      if (pastComments) {
        builder.append(line).append("\n");
        continue;
      }
      String trimmed = line.trim();
      if (trimmed.startsWith("#") || trimmed.isEmpty()) {
        builder.append(line).append("\n");
        continue;
      }
      // Replace the last two indentation spaces with "- "
      int index = line.indexOf(trimmed) - 2;
      String indentation = line.substring(0, index);
      builder.append(indentation + "- " + trimmed + "\n");
      pastComments = true;
    }
    return builder.toString();
  }

}
