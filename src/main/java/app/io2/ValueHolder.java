/*
 * Wraps one int fixed at construction and returned by getValue.
 */
package app.io2;

public class ValueHolder {
  private int value;

  public ValueHolder(int value, int unused) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
