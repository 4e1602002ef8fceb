/*
 * Works by reflection over public ExcelContent fields. On export it writes a title row through the
 * translater, then one row per object, each cell optionally formatted by a public
 * ExcelContentCellFormat method with the same titleName. On import it maps title cells back to
 * fields and fills new instances from the rows below. Both directions close the workbook in
 * finally, even when a cell fails.
 */
package org.welsalor.excel;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.welsalor.base.util.Utils;
import org.welsalor.excel.annotations.ExcelContent;
import org.welsalor.excel.annotations.ExcelContentCellFormat;

/**
 * Writes and reads .xls sheets of objects whose fields carry ExcelContent. Row 0 holds the column
 * titles; on import, columns are matched to fields by title, so their order in the file is free.
 */
public class ExcelManager {
	/**
	 * Turns an annotation's titleName key into a column title's text, both when writing titles and
	 * when matching them on import.
	 */
	public interface StringTranslater {
		String toString(int titleName);
	}

	private StringTranslater mTranslater;
	private String mSheetName = "Sheet1";

	public ExcelManager(StringTranslater translater) {
		mTranslater = translater;
	}

	public ExcelManager setSheetName(String sheetName) {
		mSheetName = sheetName;
		return this;
	}

	/**
	 * The cell text is the field's value as a string, empty for null. A failing format method
	 * leaves its cell unformatted.
	 */
	public void toExcelWithFormat(File file, List<?> list) throws Exception {
		WritableWorkbook book = Workbook.createWorkbook(file);
		try {
			WritableSheet sheet = book.createSheet(mSheetName, 0);
			if (!list.isEmpty()) {
				// The first element's class decides the columns and format methods for every row;
				// an empty list writes a sheet with no cells.
				Class<?> clz = list.get(0).getClass();
				Map<Integer, Method> formats = new HashMap<Integer, Method>();
				for (Method m : clz.getMethods()) {
					ExcelContentCellFormat f = m.getAnnotation(ExcelContentCellFormat.class);
					if (f != null) {
						// Two format methods with the same titleName leave only one of them in the
						// map.
						formats.put(f.titleName(), m);
					}
				}
				List<Field> fields = getContentFields(clz);
				for (Field field : fields) {
					ExcelContent c = field.getAnnotation(ExcelContent.class);
					sheet.addCell(new Label(c.index(), 0, mTranslater.toString(c.titleName())));
				}
				for (int row = 0; row < list.size(); row++) {
					Object o = list.get(row);
					for (Field field : fields) {
						ExcelContent c = field.getAnnotation(ExcelContent.class);
						Object value = field.get(o);
						// An Integer 5 is written as "5", and a null field as empty text.
						String text = value == null ? "" : String.valueOf(value);
						WritableCellFormat format = null;
						Method m = formats.get(c.titleName());
						if (m != null) {
							try {
								format = (WritableCellFormat) m.invoke(o, book);
							} catch (InvocationTargetException e) {
								Utils.error(this, "Cell format failed " + e.getCause());
							}
						}
						// Data starts one row below the titles: list element 0 lands in row 1,
						// element 4 in row 5.
						sheet.addCell(format == null ? new Label(c.index(), row + 1, text)
								: new Label(c.index(), row + 1, text, format));
					}
				}
			}
			book.write();
		} finally {
			book.close();
		}
	}

	/**
	 * Reads the sheet with the set name, or the first sheet when there is none. Rows whose matched
	 * cells are all empty are skipped; a sheet with no other rows gives null. The fields must be
	 * Strings.
	 */
	public <T> List<T> fromExcel(InputStream is, Class<T> clz) throws Exception {
		Workbook book = Workbook.getWorkbook(is);
		try {
			Sheet sheet = book.getSheet(mSheetName);
			if (sheet == null) {
				sheet = book.getSheet(0);
			}
			Map<Integer, Field> columns = new LinkedHashMap<Integer, Field>();
			List<Field> fields = getContentFields(clz);
			for (int col = 0; col < sheet.getColumns(); col++) {
				// Titles are trimmed before they are compared with the translated names, so a cell
				// " Name " matches the translation "Name".
				String title = sheet.getCell(col, 0).getContents().trim();
				for (Field field : fields) {
					if (title.equals(mTranslater.toString(field.getAnnotation(ExcelContent.class).titleName()))) {
						// A field matched by several columns is set from each in turn, and the
						// rightmost wins; a column whose title fits two fields keeps only the
						// later field.
						columns.put(col, field);
					}
				}
			}
			List<T> list = new ArrayList<T>();
			for (int row = 1; row < sheet.getRows(); row++) {
				// clz needs an accessible no-argument constructor for newInstance.
				T o = clz.newInstance();
				boolean empty = true;
				for (Map.Entry<Integer, Field> e : columns.entrySet()) {
					String text = sheet.getCell(e.getKey(), row).getContents();
					if (text.length() > 0) {
						empty = false;
					}
					// Empty cells still set their field, to an empty string.
					e.getValue().set(o, text);
				}
				if (!empty) {
					list.add(o);
				}
			}
			return list.isEmpty() ? null : list;
		} finally {
			book.close();
		}
	}

	private static List<Field> getContentFields(Class<?> clz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clz.getFields()) {
			if (field.getAnnotation(ExcelContent.class) != null) {
				fields.add(field);
			}
		}
		return fields;
	}
}
