/*
 * Acts as a Plugin and a Configuration extension that adds a ViewParser.Factory to a configuration
 * builder. The private constructor means instances come only from create, which returns a new one
 * on each call.
 */
package app.ui;

import app.config.Configuration;
import app.parser.ViewParser;
import app.plugin.Plugin;

public class ViewFactory implements Configuration.Extension, Plugin {
  private ViewFactory() {
  }

  public static Plugin create() {
    return new app.ui.ViewFactory();
  }

  @Override
  public void extend(Configuration.Builder builder) {
    // Each call passes a new factory instance to the builder.
    builder.register(new ViewParser.Factory());
  }
}
