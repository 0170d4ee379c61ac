package app.serial;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks whether a field is exposed in its serialized or deserialized form.
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose
{
	/**
	 * @return true if this field should be deserialized, false otherwise
	 */
	public boolean deserialize() default true;

	/**
	 * @return true if this field should be serialized, false otherwise
	 */
	public boolean serialize() default true;
}
