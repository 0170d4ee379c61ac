/*
 * Callback that turns a tag name and an original name into a module name.
 */
package io.github.lorrito.jscore;

public interface NameMapper {

    String resolveModule(String tagName, String originName);

}
