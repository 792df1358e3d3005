/*
 * Renders a message as indented text in the style of protobuf debug output, by reflecting over its
 * declared accessor methods. toDebugString starts at depth zero and calls appendMessageFields,
 * which pairs getters with setters and has-methods to choose which properties to print and passes
 * each one to appendField. appendField writes one name and value entry, expands lists and maps
 * into repeated entries, and recurses into appendMessageFields for nested messages two spaces
 * deeper, so the methods form one recursive walk over the message tree.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzev;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Builds protobuf-style debug text for a message by reflecting over its accessors.
 */
public final class DebugStringPrinter {

  /**
   * Shared read-only source of indentation; appendIndent copies from it in slices instead of
   * appending spaces one at a time.
   */
  public static final char[] SPACES = new char[80];

  static {
    Arrays.fill(SPACES, ' ');
  }

  /**
   * Returns a "# name" header followed by the fields of the message.
   */
  public static String toDebugString(MessageLite2 message, String name) {
    final StringBuilder text = new StringBuilder();
    text.append("# ").append(name);
    appendMessageFields(message, text, 0);
    return text.toString();
  }

  /**
   * A newline is written before each entry rather than after, so the header line from
   * toDebugString stays on its own line and the output does not end with a newline.
   */
  public static void appendField(StringBuilder text, int indentDepth, String name, Object value) {
    // A list becomes one entry per element under the same name, so an empty list prints nothing.
    if (value instanceof List<?>) {
      for (Object entry : (List<?>) value) {
        appendField(text, indentDepth, name, entry);
      }
      return;
    }
    if (value instanceof Map<?, ?>) {
      for (Object entry : ((Map<?, ?>) value).entrySet()) {
        appendField(text, indentDepth, name, entry);
      }
      return;
    }

    text.append('\n');
    appendIndent(indentDepth, text);

    if (!name.isEmpty()) {
      // convert camelCase to snake_case
      final StringBuilder snakeName = new StringBuilder();
      snakeName.append(Character.toLowerCase(name.charAt(0)));
      // For example fooBar becomes foo_bar and URL becomes u_r_l, since every uppercase letter
      // after the first gets its own underscore.
      for (int i = 1; i < name.length(); i++) {
        final char c = name.charAt(i);
        if (Character.isUpperCase(c)) {
          snakeName.append("_");
        }
        snakeName.append(Character.toLowerCase(c));
      }
      name = snakeName.toString();
    }
    text.append(name);

    // Strings are encoded with CharsetHolder.CHARSET and escaped as bytes; an empty string uses
    // zzev.zza instead of wrapping a new LiteralBytes.
    if (value instanceof String) {
      final String stringValue = (String) value;
      text.append(": \"")
          .append(TextEscaper.escapeBytes(stringValue.isEmpty()
              ? zzev.zza
              : new LiteralBytes(stringValue.getBytes(CharsetHolder.CHARSET))))
          .append('"');
    } else if (value instanceof zzev) {
      text.append(": \"").append(TextEscaper.escapeBytes((zzev) value)).append('"');
    } else if (value instanceof MessageBase) {
      // Nested messages open a brace on the name line, print their fields two spaces deeper, and
      // close the brace on its own line at the parent depth.
      text.append(" {");
      appendMessageFields((MessageBase) value, text, indentDepth + 2);
      text.append("\n");
      appendIndent(indentDepth, text);
      text.append("}");
    } else if (value instanceof Map.Entry<?, ?>) {
      final Map.Entry<?, ?> mapEntry = (Map.Entry) value;
      text.append(" {");
      appendField(text, indentDepth + 2, "key", mapEntry.getKey());
      appendField(text, indentDepth + 2, "value", mapEntry.getValue());
      text.append("\n");
      appendIndent(indentDepth, text);
      text.append("}");
    } else {
      text.append(": ").append(value);
    }
  }

  /**
   * Appends in chunks of at most SPACES.length so any depth works; for example depth 170 appends
   * 80, then 80, then 10 spaces. Zero or negative depth appends nothing.
   */
  public static void appendIndent(int indentDepth, StringBuilder text) {
    int indentRemaining = indentDepth;
    while (indentRemaining > 0) {
      final int indent = indentRemaining > SPACES.length ? SPACES.length : indentRemaining;
      text.append(SPACES, 0, indent);
      indentRemaining -= indent;
    }
  }

  /**
   * Appends the fields of a message found through its accessors, then its unknown fields.
   */
  public static void appendMessageFields(
      MessageLite2 message, StringBuilder text, int indentDepth) {
    Set<String> setters = new HashSet<>();
    Map<String, Method> has = new HashMap<>();
    // A TreeMap keeps getters sorted by method name, so properties print in alphabetical order
    // whatever order reflection returns them in.
    Map<String, Method> get = new TreeMap<>();

    // Only methods declared on the concrete class are seen, not inherited ones.
    Method[] methods = message.getClass().getDeclaredMethods();
    for (Method method : methods) {
      if (Modifier.isStatic(method.getModifiers())) {
        continue;
      }
      if (method.getName().length() < 3) {
        continue;
      }
      // Setters are recorded by name only, whatever their visibility or parameters, since they
      // serve just as evidence that a property exists.
      if (method.getName().startsWith("set")) {
        setters.add(method.getName());
      } else if (Modifier.isPublic(method.getModifiers())
          && method.getParameterTypes().length == 0) {
        if (method.getName().startsWith("has")) {
          has.put(method.getName(), method);
        } else if (method.getName().startsWith("get")) {
          get.put(method.getName(), method);
        }
      }
    }

    for (Map.Entry<String, Method> getEntry : get.entrySet()) {
      String tag = getEntry.getKey().substring(3);
      // list properties have a special case and are handled w/ their wither
      Method getter;
      // For example getTagsList returning List prints each element under the name tags; these
      // properties skip the setter and has-method checks below.
      if (tag.endsWith("List")
          && !tag.endsWith("OrBuilderList")
          && !tag.equals("List")
          && (getter = getEntry.getValue()) != null
          && getter.getReturnType().equals(List.class)) {
        appendField(
            text,
            indentDepth,
            tag.substring(0, tag.length() - 4), /* List */
            MessageBase.invokeMethod(getter, message));
        continue;
      }

      // Map properties have a special case and are handled w/ their wither
      if (tag.endsWith("Map")
          && !tag.equals("Map")
          && (getter = getEntry.getValue()) != null
          && getter.getReturnType().equals(Map.class)
          && !getter.isAnnotationPresent(Deprecated.class)
          && Modifier.isPublic(getter.getModifiers())) {
        // For example getLabelsMap returning Map prints as repeated labels entries, each holding a
        // key and a value.
        appendField(
            text,
            indentDepth,
            tag.substring(0, tag.length() - 3), /* Map */
            MessageBase.invokeMethod(getter, message));
        continue;
      }

      // no set method, so don't attempt to print the property
      if (!setters.contains("set" + tag)) {
        continue;
      }

      // if there is a getFooBytes() and a getFoo() method, only getFoo() is printed.
      // otherwise we get two copies of the field.
      if (tag.endsWith("Bytes") && get.containsKey("get" + tag.substring(0, tag.length() - 5))) {
        continue;
      }

      getter = getEntry.getValue();
      // When a hasFoo method exists, its result alone decides printing, so an explicitly set
      // default value still prints.
      Method bitField = has.get("has" + tag);
      if (getter != null) {
        final Object value = MessageBase.invokeMethod(getter, message);
        final boolean shouldPrint;

        if (bitField != null) {
          shouldPrint = (Boolean) MessageBase.invokeMethod(bitField, message);
        } else {
          // without a has-method, a field is printed only when it differs from its default
          if (value instanceof Boolean) {
            shouldPrint = (Boolean) value;
          } else if (value instanceof Integer) {
            shouldPrint = (Integer) value != 0;
          } else if (value instanceof Float) {
            // Raw bits are compared, so -0.0 prints while 0.0 does not.
            shouldPrint = Float.floatToRawIntBits((float) value) != 0;
          } else if (value instanceof Double) {
            shouldPrint = Double.doubleToRawLongBits((double) value) != 0;
          } else if (value instanceof String) {
            shouldPrint = !value.equals("");
          } else if (value instanceof zzev) {
            shouldPrint = !value.equals(zzev.zza);
          } else if (value instanceof MessageLite2) {
            // Identity comparison: only the exact default instance counts as unset.
            shouldPrint = value != ((MessageLite2) value).defaultInstance();
          } else if (value instanceof Enum) {
            // The enum constant with ordinal 0 is treated as the default and omitted.
            shouldPrint = ((Enum<?>) value).ordinal() != 0;
          } else {
            shouldPrint = true;
          }
        }

        if (shouldPrint) {
          appendField(text, indentDepth, tag, value);
        }
      }
    }
    if (message instanceof BaseStateHolder) {
      final Iterator<?> iter = ((BaseStateHolder) message).holder.entryIterator();
      if (iter.hasNext()) {
        // extension fields are not printed; reaching one fails here
        final ExtensionDescriptor descriptor =
            (ExtensionDescriptor) ((Map.Entry<?, ?>) iter.next()).getKey();
        throw null;
      }
    }

    // Unknown fields follow the known properties at the same indentation.
    if (((MessageBase) message).unknownFields != null) {
      ((MessageBase) message).unknownFields.printWithIndent(text, indentDepth);
    }
  }
}
