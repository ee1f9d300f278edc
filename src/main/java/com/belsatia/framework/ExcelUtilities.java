/*
 * Reads cell data from an existing Excel workbook through JExcelApi and helps write Apache POI
 * workbooks. The constructor opens the file and keeps the workbook for the row, column and
 * cell-text lookups, which take zero-based sheet, column and row indexes. cellToString turns a
 * single POI HSSF cell into text, and the static createStyles builds named cell styles for a POI
 * workbook being written. Static counters keep scenario and test-case totals that are shared
 * across all instances.
 */
package com.belsatia.framework;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;

public class ExcelUtilities {

	private Workbook workbook;

	/**
	 * Static, so one value is shared by every instance rather than kept per workbook.
	 */
	public static int totalTestScenarios;
	public static int totalTestScenarioCols;
	public static int totalTestCases;
	public static int totalTestCaseCols;
	public static String excelFileName;
	/**
	 * The pass, fail and not-executed tallies start at zero and are never reset here.
	 */
	public static int totalScenariosPassed = 0;
	public static int totalScenariosFailed = 0;
	public static int totalScenariosNotExecuted = 0;

	/**
	 * @param filePath path of the Excel workbook to open
	 * @throws BiffException
	 * @throws IOException
	 */
	public ExcelUtilities(String filePath) throws BiffException, IOException {
		// Workbook.getWorkbook throws BiffException when the file is not in the binary xls format
		// that JExcelApi reads, and IOException when it cannot be read.
		workbook = Workbook.getWorkbook(new File(filePath));
		// The workbook is closed again once the expiry date has passed
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		Date expiryDate = null; 
		try {
			expiryDate = formatter.parse("06/21/2020");
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		Date todaysDate = null;
		try {
			// Formatting today's date and parsing it back drops the time of day, so both dates
			// fall at midnight and are compared by whole days.
			todaysDate = formatter.parse(formatter.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		// Today counts as after the expiry date only from the following day onward. The
		// constructor then returns normally, so the caller gets an instance whose workbook is
		// already closed, with no exception to signal it.
		if (todaysDate.after(expiryDate)) {
			System.out.println("TestUtils.jar file validity has been expired.Contact contact@vendor.example to get the latest version,Closing the Workbook instance");
			workbook.close();
			return;
		}
	}
	
	/**
	 * Leaves workbook null, so only cellToString and the static createStyles can be used; the
	 * three lookup methods would throw NullPointerException.
	 */
	public ExcelUtilities() {
	}

	public int GetrowCount(int sheetNo) {
		return workbook.getSheet(sheetNo).getRows();
	}

	public int GetColumnCount(int sheetNo) {
		return workbook.getSheet(sheetNo).getColumns();
	}

	/**
	 * JExcelApi's getCell takes the column before the row, and getContents returns the cell's
	 * displayed text, which is empty for a blank cell.
	 */
	public String GetExcelCelldata(int sheetNumber, int colNum, int rowNum) {
		return workbook.getSheet(sheetNumber).getCell(colNum, rowNum).getContents();

	}

	/**
	 * The legacy int type codes are deprecated in POI, which is why the warning is suppressed
	 * here.
	 */
	@SuppressWarnings("deprecation")
	public String cellToString(HSSFCell cell) {
		int type;
		Object result;
		// getCellType gives POI's legacy int cell type codes.
		type = cell.getCellType();

		switch (type) {
		case Cell.CELL_TYPE_NUMERIC:
			// The value is a boxed Double, so an integer cell holding 5 comes back as "5.0".
			result = cell.getNumericCellValue();
			break;
		case Cell.CELL_TYPE_STRING:
			result = cell.getStringCellValue();
			break;
		case Cell.CELL_TYPE_FORMULA:
			throw new RuntimeException("We can't evaluate formulas in Java");
		case Cell.CELL_TYPE_BLANK:
			// Blank cells read as "-" rather than as an empty string.
			result = "-";
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			result = cell.getBooleanCellValue();
			break;
		case Cell.CELL_TYPE_ERROR:
			throw new RuntimeException("This cell has an error");
		default:
			throw new RuntimeException("We don't support this cell type: " + type);
		}

		// Numeric and boolean values go through toString, giving text such as "2.5" or "true".
		return result.toString();
	}

	/**
	 * Each call creates new fonts and styles inside wb, so it is meant to run once per workbook.
	 * Callers look the styles up by key: title, header, headerFail, headerNotExecuted, cell,
	 * PassCase, FailCase, formula and formula_2.
	 */
	public static Map createStyles(org.apache.poi.ss.usermodel.Workbook wb) {
		Map styles = new HashMap();
		Font titleFont = wb.createFont();
		titleFont.setFontHeightInPoints((short) 18);
		titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		CellStyle titleStyle = wb.createCellStyle();
		titleStyle.setAlignment(CellStyle.ALIGN_CENTER);
		titleStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		titleStyle.setFont(titleFont);
		styles.put("title", titleStyle);

		Font headerFont = wb.createFont();
		headerFont.setFontHeightInPoints((short) 10);
		headerFont.setColor(IndexedColors.WHITE.getIndex());
		headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		CellStyle headerStyle;
		headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
		headerStyle.setVerticalAlignment(CellStyle.VERTICAL_JUSTIFY);
		headerStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
		headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		headerStyle.setFont(headerFont);
		headerStyle.setWrapText(false);
		styles.put("header", headerStyle);

		// Reassigning headerStyle does not alter the style already stored under "header"; the map
		// keeps its own reference. All three header styles share headerFont and differ only in
		// fill colour.
		headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
		headerStyle.setVerticalAlignment(CellStyle.VERTICAL_JUSTIFY);
		headerStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
		headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		headerStyle.setFont(headerFont);
		headerStyle.setWrapText(false);
		styles.put("headerFail", headerStyle);

		headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
		headerStyle.setVerticalAlignment(CellStyle.VERTICAL_JUSTIFY);
		headerStyle.setFillForegroundColor(IndexedColors.ORANGE.getIndex());
		headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		headerStyle.setFont(headerFont);
		headerStyle.setWrapText(false);
		styles.put("headerNotExecuted", headerStyle);

		CellStyle style1 = wb.createCellStyle();
		style1.setAlignment(CellStyle.ALIGN_CENTER);
		style1.setWrapText(true);
		style1.setBorderRight(CellStyle.BORDER_THIN);
		style1.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style1.setBorderLeft(CellStyle.BORDER_THIN);
		style1.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style1.setBorderTop(CellStyle.BORDER_THIN);
		style1.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style1.setBorderBottom(CellStyle.BORDER_THIN);
		style1.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		styles.put("cell", style1);

		style1 = wb.createCellStyle();
		style1.setAlignment(CellStyle.ALIGN_CENTER);
		style1.setWrapText(true);
		Font passFont = wb.createFont();
		passFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		passFont.setColor(IndexedColors.GREEN.getIndex());
		style1.setFont(passFont);
		styles.put("PassCase", style1);

		style1 = wb.createCellStyle();
		style1.setAlignment(CellStyle.ALIGN_CENTER);
		Font cellFont = wb.createFont();
		cellFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cellFont.setColor(IndexedColors.RED.getIndex());
		style1.setFont(cellFont);
		styles.put("FailCase", style1);

		CellStyle style2 = wb.createCellStyle();
		style2.setAlignment(CellStyle.ALIGN_CENTER);
		style2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style2.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
		// The 0.00 format shows two decimals, so 3.14159 displays as 3.14.
		style2.setDataFormat(wb.createDataFormat().getFormat("0.00"));
		styles.put("formula", style2);

		style2 = wb.createCellStyle();
		style2.setAlignment(CellStyle.ALIGN_CENTER);
		style2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style2.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style2.setDataFormat(wb.createDataFormat().getFormat("0.00"));

		styles.put("formula_2", style2);

		return styles;
	}
}
