/*
 * Hooks that let help-center and webchat screens drive their host's navigation and appearance.
 */
package helpshift.bridge;

public interface HelpHostCallbacks {
  void closeHelpcenter();

  void closeWebchat();

  void changeStatusBarColor(final String color);

  void handleBackPress(final boolean enable);

  void openWebchat();
}
