/*
 * Kept at runtime so ExcelManager can read it by reflection; it takes effect only on public
 * fields, the only ones ExcelManager scans.
 */
package org.welsalor.excel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a sheet column: index is the column position, titleName the key the
 * translater turns into the column title.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelContent {
	int index();

	int titleName();
}
