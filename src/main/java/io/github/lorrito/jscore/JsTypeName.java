/*
 * Annotation on a type, kept at run time, that attaches one string readable through reflection.
 */
package io.github.lorrito.jscore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsTypeName {

    String value();

}
