/*
 * Marker annotation for constructors, methods and fields, kept at run time. It has no elements, so
 * only its presence can be read through reflection.
 */
package io.github.lorrito.jscore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.CONSTRUCTOR,
        ElementType.METHOD,
        ElementType.FIELD,
})
public @interface JsExport {

}
