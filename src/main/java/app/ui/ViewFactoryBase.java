/*
 * Subclasses app.base.BaseFactory and only declares a public no-argument constructor.
 */
package app.ui;

public class ViewFactoryBase extends app.base.BaseFactory {
  public ViewFactoryBase() {
  }
}
