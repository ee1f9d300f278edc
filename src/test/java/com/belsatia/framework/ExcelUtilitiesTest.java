/*
 * Checks ExcelUtilities against workbooks built in memory with HSSF. It covers three behaviours:
 * reading a cell from an instance built from a file path throws NullPointerException, cellToString
 * renders each POI cell type in a fixed way, and createStyles returns one named CellStyle for each
 * report role. Each test writes its files into a fresh JUnit TemporaryFolder.
 */
package com.belsatia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilitiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void expiredCheckClosesTheWorkbookBeforeAnyRead() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Data").createRow(0).createCell(0).setCellValue("TCID");
		File xls = tmp.newFile("data.xls");
		FileOutputStream out = new FileOutputStream(xls);
		wb.write(out);
		out.close();

		// Building from a path is expected to leave no sheet data to read, so the first read must
		// throw NullPointerException rather than return the TCID header.
		ExcelUtilities excel = new ExcelUtilities(xls.getPath());
		try {
			excel.GetExcelCelldata(0, 0, 0);
			fail("the expired workbook was read");
		} catch (NullPointerException closed) {
			// jxl has released the sheet data on close
		}
	}

	@Test
	public void cellToStringReadsEachCellType() {
		HSSFRow row = new HSSFWorkbook().createSheet().createRow(0);
		row.createCell(0).setCellValue(5);
		row.createCell(1).setCellValue("text");
		row.createCell(2);
		row.createCell(3).setCellValue(true);
		row.createCell(4).setCellFormula("1+1");
		row.createCell(5).setCellErrorValue(FormulaError.DIV0.getCode());

		ExcelUtilities excel = new ExcelUtilities();
		// A numeric cell comes back in Java double form, so 5 reads as 5.0. A blank cell reads as
		// a dash, not as an empty string.
		assertEquals("5.0", excel.cellToString(row.getCell(0)));
		assertEquals("text", excel.cellToString(row.getCell(1)));
		assertEquals("-", excel.cellToString(row.getCell(2)));
		assertEquals("true", excel.cellToString(row.getCell(3)));
		// Formula and error cells are both expected to throw a RuntimeException, so the loop
		// checks columns 4 and 5 with the same handler.
		for (int col = 4; col <= 5; col++) {
			try {
				excel.cellToString(row.getCell(col));
				fail("cell " + col + " was read");
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void createStylesNamesEveryStyle() {
		Map styles = ExcelUtilities.createStyles(new HSSFWorkbook());
		// The map must hold exactly these nine keys. A new style therefore needs both the count
		// and the name list below updated.
		assertEquals(9, styles.size());
		for (String name : new String[] { "title", "header", "headerFail", "headerNotExecuted", "cell",
				"PassCase", "FailCase", "formula", "formula_2" })
			assertTrue(name, styles.get(name) instanceof CellStyle);
	}
}
