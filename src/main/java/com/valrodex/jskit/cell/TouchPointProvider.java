/*
 * Declares float getters for the x and y coordinates of a touch point.
 */
package com.valrodex.jskit.cell;

public interface TouchPointProvider {
  float getTouchX();

  float getTouchY();
}
