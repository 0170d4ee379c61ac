package app.serial;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the adapter type used to serialize or deserialize the annotated class or field.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.TYPE, ElementType.FIELD } )
public @interface AdapterBinding
{
	/**
	 * @return the adapter type to instantiate for serialization or deserialization.
	 */
	Class<?> value();

	/**
	 * @return whether the adapter is treated as null safe.
	 */
	boolean nullSafe() default true;
}
