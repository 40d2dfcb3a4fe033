/*
 * Appends a string, a character and another string, and returns the same builder for chaining.
 */
package unnamed;

public final class StringBuilderHelper {
  public static StringBuilder appendParts(
      StringBuilder body, String prefix, char suffix, String jsonEscapedString) {
    body.append(prefix).append(suffix).append(jsonEscapedString);
    return body;
  }
}
