/*
 * Turns JSON text into a tree of Node objects and turns those nodes back into indented JSON for
 * display. Objects become JsonObjectNode children keyed by property, arrays become JsonArrayNode
 * with numbered object children, and scalars become JsonValueNode leaves. Each node keeps its
 * org.json source so formatNode can serialize it again. Pretty printing is done by hand:
 * addLineBreaks splits the compact text at brackets and commas, then indentLines indents the
 * resulting lines.
 */
package com.quabelix.treedataexplorer.format;

import com.quabelix.model.Node;
import com.quabelix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONWriter;

public final class JsonFormat implements DataFormat<Object> {

  @Override
  public Node<Object> parse(String content) {
    // No whitespace is trimmed, so content must begin exactly with a bracket, the same test
    // canParse makes; anything else throws IllegalArgumentException.
    if (content.startsWith("{")) {
      return buildObjectNode("(root)", new JSONObject(content));
    } else if (content.startsWith("[")) {
      return buildArrayNode("(root)", new JSONArray(content));
    }
    throw new IllegalArgumentException("Invalid content.");
  }

  private Node<Object> buildObjectNode(String name, JSONObject jsonObject) {
    Node<Object> objectNode = new JsonObjectNode(name, jsonObject);
    // Each property becomes one child named by its key; nested objects and arrays recurse.
    for (var key : jsonObject.keySet()) {
      var value = jsonObject.get(key);
      if (value instanceof JSONObject childObject) {
        objectNode.addNode(buildObjectNode(key, childObject));
      } else if (value instanceof JSONArray childArray) {
        objectNode.addNode(buildArrayNode(key, childArray));
      } else {
        objectNode.addNode(new JsonValueNode(key, value));
      }
    }
    return objectNode;
  }

  private Node<Object> buildArrayNode(String name, JSONArray jsonArray) {
    var arrayNode = new JsonArrayNode(name, jsonArray);
    // Names are one-based and count every element, so in [5, {"a":1}] the 5 is stored as a plain
    // element and the object is named "(2)".
    int elementIndex = 1;
    for (var element : jsonArray) {
      if (element instanceof JSONObject elementJsonObject) {
        arrayNode.addNode(buildObjectNode("(" + elementIndex + ")", elementJsonObject));
      } else {
        // Non-object elements, nested arrays included, are kept as elements of this node rather
        // than as child nodes.
        arrayNode.addElement(element);
      }
      elementIndex++;
    }
    return arrayNode;
  }

  @Override
  public boolean canParse(String content) {
    return content.startsWith("{") || content.startsWith("[");
  }

  @Override
  public String getMimeType() {
    return "text/json";
  }

  @Override
  public String formatValue(Object value) {
    return JSONWriter.valueToString(value);
  }

  @Override
  public String formatNode(Node<Object> node) {
    if (node instanceof JsonObjectNode objectNode) {
      String json = JSONWriter.valueToString(objectNode.getObject());
      return StringUtils.toString(indentLines(json), "\n");
    } else if (node instanceof JsonArrayNode arrayNode) {
      var array = arrayNode.getArray();
      String json = JSONWriter.valueToString(array);
      // If there are objects, add line break + indentation for readability
      boolean hasObjects = StreamSupport.stream(array.spliterator(), false).anyMatch(element -> element instanceof JSONObject);
      if (hasObjects) {
        json = StringUtils.toString(indentLines(json), "\n");
      }
      return json;
    } else if(node instanceof JsonValueNode valueNode) {
      var value = valueNode.getValue();
      // Strings are wrapped in quotes and other values print through string concatenation, so key
      // "n" with value 1 gives "n": 1.
      if (value instanceof String) {
        value = "\"" + value + "\"";
      }
      return "\"" + valueNode.getName() + "\": " + value;
    }
    return node.getName();
  }

  /**
   * Prettify content using line breaks and indentation.
   * The content is modified this way:
   * <ul>
   *   <li>'{' and '[' followed by a new line</li>
   *   <li>',' keep a new line</li>
   *   <li>'}' and ']' begin a new line</li>
   *   <li>Add indentation: 2xspace for each level of depth</li>
   * </ul>
   */
  private static List<String> indentLines(String json) {
    var input = addLineBreaks(json);
    var lines = List.of(input.split("\n"));
    List<String> output = new ArrayList<>();
    int indentationLevel = 0;
    // emptyObject is true from an opening line until the next closing line. While it is true,
    // value lines get two extra spaces instead of a level increase, a nested opener turns that
    // into a real level, and the closer skips the decrement.
    boolean emptyObject = false;
    // For {"a":{"b":1}} the lines come out as "{", then "  \"a\":{", then "    \"b\":1", then "
    // }", then "}".
    for (String line : lines) {
      line = line.trim();
      if (line.isEmpty()) {
        continue; // Skip empty lines
      }
      boolean isListItem = false;
      // Lines such as "}," also count as closers, because only the first character is checked.
      if (line.startsWith("}") || line.startsWith("]")) {
        if (!emptyObject) {
          indentationLevel = Math.max(0, indentationLevel - 1);
        }
        emptyObject = false;
      } else if (line.startsWith("{") || line.endsWith("{") || line.startsWith("[") || line.endsWith("[")) {
        if (emptyObject) {
          indentationLevel++;
        }
        emptyObject = true;
      } else {
        isListItem = true;
      }

      // Add indentation to the line (2 spaces per level)
      StringBuilder indentedLine = new StringBuilder("  ".repeat(indentationLevel));
      if (isListItem && emptyObject) {
        // Items following an opening bracket get extra indentation
        indentedLine.append("  ");
      }
      // Add the line with indentation
      indentedLine.append(line);
      output.add(indentedLine.toString());
    }
    return output;
  }

  /**
   * Add new lines between items of the content, except entries/values.
   */
  private static String addLineBreaks(String json) {
    int i;
    char c;
    boolean insideLiteral = false;
    boolean escaped = false;
    StringBuilder stringBuilder = new StringBuilder();
    int length = json.length();

    for (i = 0; i < length; i++) {
      c = json.charAt(i);

      // Handle escaped characters (e.g., \" inside strings)
      if (c == '\\') {
        // A backslash toggles escaped, so in \\" the second backslash cancels the first and the
        // quote still ends the literal.
        escaped = !escaped;
      }

      // Handle string literals
      if (c == '"' && !escaped) {
        insideLiteral = !insideLiteral;
      }

      // Text inside string literals is copied unchanged, so brackets and commas inside values
      // never cause breaks.
      if (insideLiteral) {
        stringBuilder.append(c);
      } else {
        // Colons are left alone, which keeps each "key":value pair on one line.
        if (c == '{' || c == '[' || c == ',') {
          if (json.charAt(i + 1) != '\n') {
            stringBuilder.append(c).append('\n');
          } else {
            // Already new line
            stringBuilder.append(c);
          }
        } else if (c == '}' || c == ']') {
          if (json.charAt(i - 1) != '\n') {
            stringBuilder.append('\n').append(c);
          } else {
            // Already a new line
            stringBuilder.append(c);
          }
        } else {
          stringBuilder.append(c);
        }
      }

      // Reset escaped flag after processing the character
      if (c != '\\') {
        escaped = false;
      }
    }

    return stringBuilder.toString();
  }

}
