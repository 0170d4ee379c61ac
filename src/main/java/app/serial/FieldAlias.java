package app.serial;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the serialized property of a field or method, with optional alternate names.
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldAlias
{
	/**
	 * @return the alternative names used to identify this element when deserializing.
	 */
	String[] alternate() default {};

	/**
	 * @return the name used in the serialized representation.
	 */
	String value();
}
