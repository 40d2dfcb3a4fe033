package unnamed;

public final class StringBuilderHelper {
  /**
   * Returns the same builder it was given, so calls can be chained.
   */
  public static StringBuilder appendParts(
      StringBuilder body, String prefix, char suffix, String jsonEscapedString) {
    android.support.v4.media.a.B(body, prefix, suffix, jsonEscapedString);
    return body;
  }
}
