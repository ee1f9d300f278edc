/*
 * Tests XLSUtil's row readers and writers on a three-sheet .xlsx that is rebuilt in a temporary
 * folder before each test. The Data sheet has User and Password columns, Roles has one column, and
 * Test Cases has TCID, Description and Results headers with only the TCID cell filled in each data
 * row. Most tests read through the shared ReadXLS. The map helpers take the file path instead, and
 * writes are checked by reopening the file with a new ReadXLS.
 */
package com.belsatia.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XLSUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String path;
	private ReadXLS xls;

	/**
	 * Builds the named sheet with one row per array entry. Number values become numeric cells and
	 * anything else is cast to String. Array row r becomes sheet row r + 1 in ReadXLS's 1-based
	 * counting.
	 */
	private static void sheet(XSSFWorkbook wb, String name, Object[][] rows) {
		Sheet sheet = wb.createSheet(name);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++)
				if (rows[r][c] instanceof Number)
					row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
				else
					row.createCell(c).setCellValue((String) rows[r][c]);
		}
	}

	@Before
	public void setUp() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		// The 123 is stored as a numeric cell, so the later checks that expect the string "123"
		// show that values are returned as formatted text.
		sheet(wb, "Data", new Object[][] { { "User", "Password" }, { "u1", "p1" }, { "u2", 123 }, { "u3", "p3" } });
		sheet(wb, "Roles", new Object[][] { { "Role" }, { "admin" }, { "guest" } });
		sheet(wb, "Test Cases", new Object[][] { { "TCID", "Description", "Results" }, { "TC1" }, { "TC2" } });
		File file = tmp.newFile("data.xlsx");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		path = file.getPath();
		xls = new ReadXLS(path);
	}

	@Test
	public void getDataSkipsTheHeaderAndAMissingSheetGivesOneEmptyRow() {
		// The header row is dropped, leaving three data rows. A sheet that does not exist yields
		// one row of length zero, not an empty array.
		assertArrayEquals(new Object[][] { { "u1", "p1" }, { "u2", "123" }, { "u3", "p3" } },
				XLSUtil.getData(xls, "Data"));
		Object[][] missing = XLSUtil.getData(xls, "Nope");
		assertEquals(1, missing.length);
		assertEquals(0, missing[0].length);
	}

	@Test
	public void randomCountPicksRows() {
		// A count of 0 returns every data row in order, a count of 1 here gives the u1 row, and a
		// count of 2 gives two distinct rows.
		assertArrayEquals(XLSUtil.getData(xls, "Data"), XLSUtil.getData(xls, "Data", 0));
		assertArrayEquals(new Object[][] { { "u1", "p1" } }, XLSUtil.getData(xls, "Data", 1));
		Object[][] two = XLSUtil.getData(xls, "Data", 2);
		List<Object> users = Arrays.asList("u1", "u2", "u3");
		assertEquals(2, two.length);
		assertTrue(users.contains(two[0][0]) && users.contains(two[1][0]));
		assertNotEquals(two[0][0], two[1][0]);
		// Over up to 30 draws of two rows, u3 must appear at least once, which shows the last data
		// row can be picked.
		boolean last = false;
		for (int i = 0; i < 30 && !last; i++)
			for (Object[] row : XLSUtil.getData(xls, "Data", 2))
				last |= "u3".equals(row[0]);
		assertTrue(last);
	}

	@Test
	public void sheetsJoinInArgumentOrderCutToTheShortest() {
		// Data has three rows and Roles has two, so the join is cut to two rows. Each joined row
		// holds the Data cells followed by the Roles cell.
		assertArrayEquals(new Object[][] { { "u1", "p1", "admin" }, { "u2", "123", "guest" } },
				XLSUtil.getData(xls, 0, "Data", "Roles"));
	}

	@Test
	public void getRowNumFindsTheTestCaseRow() {
		// TC2 sits in sheet row 3 when the header counts as row 1. An id that is not found gives
		// -1.
		assertEquals(3, XLSUtil.getRowNum(xls, "TC2"));
		assertEquals(-1, XLSUtil.getRowNum(xls, "TC9"));
	}

	@Test
	public void resultIsWrittenBackToTheFile() {
		XLSUtil.reportDataSetResult(xls, "Test Cases", 3, "Pass");
		assertEquals("Pass", new ReadXLS(path).getCellData("Test Cases", "Results", 3));
	}

	@Test
	public void rowAsMapByHeader() {
		Map<String, String> row = XLSUtil.getXLSXRowAsMap(path, "Data", 3);
		// Row 3 is the u2 row. The map keeps header order and the numeric cell reads as 123, while
		// a missing sheet gives null.
		assertEquals("{User=u2, Password=123}", row.toString());
		assertNull(XLSUtil.getXLSXRowAsMap(path, "Nope", 2));
	}

	@Test
	public void columnIsFilledByEachRowsFirstCell() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("TC2", "sign out");
		map.put("TC1", "sign in");
		// The keys are given out of row order. The reads below show that each value is placed in
		// the row whose first cell matches its key, and that it lands in column index 1, the
		// Description column.
		XLSUtil.addColumnToXLSX(path, "Test Cases", 2, map);
		ReadXLS saved = new ReadXLS(path);
		assertEquals("sign in", saved.getCellData("Test Cases", 1, 2));
		assertEquals("sign out", saved.getCellData("Test Cases", "Description", 3));
	}
}
