/*
 * Row model for exporting memos to an Excel sheet through the ExcelContent annotations: content,
 * category and deadline go to columns 0, 1 and 2, each titled by a constant. Content cells get a
 * white Calibri 10 font on a background taken from bkColor. Each distinct background color is
 * mapped to a jxl palette slot, and that slot's RGB is rewritten in the workbook. The slot map and
 * the next-slot counter are static and shared by every instance.
 */
package org.welsalor.mmw.other;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.welsalor.excel.annotations.ExcelContent;
import org.welsalor.excel.annotations.ExcelContentCellFormat;

public class MemoExcelInfo {
	/**
	 * Title keys that the annotations refer to through titleName.
	 */
	public static final int DEAD_LINE = 0;
	public static final int CONTENT = 1;
	public static final int CATEGORY = 2;

	@ExcelContent(index = 2, titleName = DEAD_LINE)
	public String deadline = "";

	@ExcelContent(index = 0, titleName = CONTENT)
	public String title;

	@ExcelContent(index = 1, titleName = CATEGORY)
	public String category;

	@ExcelContentCellFormat(titleName = CONTENT)
	public WritableCellFormat getContentFormat(WritableWorkbook book) {
		WritableCellFormat format = new WritableCellFormat();

		try {
			// Each new background color takes the next palette slot, wrapping after the last, and
			// redefines it to that color; later rows of the same color reuse the slot
			if (colorIndex == 0)
				sSlots.clear();
			Colour color = sSlots.get(this.bkColor);
			if (color == null)
				sSlots.put(this.bkColor, color = (Colour) colors.get(colorIndex++ % colors.size()));

			int c = this.bkColor;

			// Splits the RGB value: 0xFF3366 gives red 255, green 51 and blue 102; any alpha byte
			// is dropped.
			book.setColourRGB(color, (c & 0xff0000) >> 16, (c & 0xff00) >> 8,
					(c & 0xff));

			format.setBackground(color);

			WritableFont f = new WritableFont(WritableFont.createFont("Calibri"),
					10, WritableFont.NO_BOLD);
			f.setColour(Colour.WHITE);
			format.setFont(f);
		} catch (WriteException e) {
			// On WriteException the stack trace is printed and the format is still returned with
			// whatever was set before the failure.
			e.printStackTrace();
		}

		return format;
	}
	
	/**
	 * RGB background for this memo's content cell.
	 */
	public int bkColor;
	/**
	 * Index of the next slot to hand out; it counts the distinct colors assigned since the last
	 * reset.
	 */
	public static int colorIndex;

	// Palette slot given to each background color in the current workbook
	private static HashMap<Integer, Colour> sSlots = new HashMap<Integer, Colour>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Raw list of 39 jxl Colour slots, handed out in this order.
	 */
	private static ArrayList colors = new ArrayList();
	static {
		colors.add(Colour.PALETTE_BLACK);
		colors.add(Colour.RED);
		colors.add(Colour.BRIGHT_GREEN);
		colors.add(Colour.BLUE);
		colors.add(Colour.YELLOW);
		colors.add(Colour.PINK);
		colors.add(Colour.TURQUOISE);
		colors.add(Colour.DARK_RED);
		colors.add(Colour.GREEN);
		colors.add(Colour.DARK_BLUE);
		colors.add(Colour.DARK_YELLOW);
		colors.add(Colour.VIOLET);
		colors.add(Colour.PERIWINKLE);
		colors.add(Colour.DARK_PURPLE);
		colors.add(Colour.CORAL);
		colors.add(Colour.OCEAN_BLUE);
		colors.add(Colour.ICE_BLUE);
		colors.add(Colour.DARK_BLUE2);
		colors.add(Colour.PINK2);
		colors.add(Colour.YELLOW2);
		colors.add(Colour.TURQOISE2);
		colors.add(Colour.VIOLET2);
		colors.add(Colour.DARK_RED2);
		colors.add(Colour.TEAL2);
		colors.add(Colour.BLUE2);
		colors.add(Colour.SKY_BLUE);
		colors.add(Colour.LIGHT_TURQUOISE);
		colors.add(Colour.LIGHT_GREEN);
		colors.add(Colour.VERY_LIGHT_YELLOW);
		colors.add(Colour.PALE_BLUE);
		colors.add(Colour.ROSE);
		colors.add(Colour.LAVENDER);
		colors.add(Colour.TAN);
		colors.add(Colour.LIGHT_BLUE);
		colors.add(Colour.AQUA);
		colors.add(Colour.LIME);
		colors.add(Colour.GOLD);
		colors.add(Colour.ORANGE);
		colors.add(Colour.BLUE_GREY);
	}

}
