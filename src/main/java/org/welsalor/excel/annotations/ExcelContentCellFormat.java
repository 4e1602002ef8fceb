/*
 * Kept at runtime so ExcelManager can find it among a class's public methods and call it once for
 * each written cell of that column.
 */
package org.welsalor.excel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method WritableCellFormat m(WritableWorkbook) giving the format of one row's cell in
 * the column with the same titleName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExcelContentCellFormat {
	int titleName();
}
