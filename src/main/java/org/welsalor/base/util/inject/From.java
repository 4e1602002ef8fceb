/*
 * Marks a field with one int value and a canBeNull flag that defaults to false, both kept at
 * runtime so reflection can read them.
 */
package org.welsalor.base.util.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface From {
	int value();
	boolean canBeNull() default false;
}
