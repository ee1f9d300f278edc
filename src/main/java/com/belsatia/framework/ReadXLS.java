package com.belsatia.framework;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads and writes an .xls or .xlsx workbook for XLSUtil. Rows count from 1, with the header in
 * row 1, and columns count from 0.
 */
public class ReadXLS {
	private String filePath;
	private Workbook workbook;
	private DataFormatter formatter = new DataFormatter();

	public ReadXLS(String filePath) {
		this.filePath = filePath;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			workbook = WorkbookFactory.create(fis);
			fis.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isSheetExist(String sheetName) {
		return workbook.getSheet(sheetName) != null;
	}

	// getRowCount method returns the number of rows, the header row included
	public int getRowCount(String sheetName) {
		return workbook.getSheet(sheetName).getLastRowNum() + 1;
	}

	// getColumnCount method returns the number of cells in header row 1
	public int getColumnCount(String sheetName) {
		Row header = workbook.getSheet(sheetName).getRow(0);
		return header == null ? 0 : header.getLastCellNum();
	}

	// getCellData method returns the cell's text as Excel shows it, or "" for an empty cell
	public String getCellData(String sheetName, int colNum, int rowNum) {
		Row row = workbook.getSheet(sheetName).getRow(rowNum - 1);
		if (row == null || colNum < 0)
			return "";
		Cell cell = row.getCell(colNum);
		return cell == null ? "" : formatter.formatCellValue(cell);
	}

	public String getCellData(String sheetName, String colName, int rowNum) {
		return getCellData(sheetName, getColumnNum(sheetName, colName), rowNum);
	}

	// setCellData method writes data into the column headed colName and saves the workbook
	public void setCellData(String sheetName, String colName, int rowNum, String data) {
		int colNum = getColumnNum(sheetName, colName);
		if (colNum < 0)
			return;
		Sheet sheet = workbook.getSheet(sheetName);
		Row row = sheet.getRow(rowNum - 1);
		if (row == null)
			row = sheet.createRow(rowNum - 1);
		Cell cell = row.getCell(colNum);
		if (cell == null)
			cell = row.createCell(colNum);
		cell.setCellValue(data);
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			workbook.write(fos);
			fos.close();
		} catch (Exception e) {
			System.out.println("unable to save " + filePath + " because : " + e.toString());
		}
	}

	// getColumnNum method finds the column by its header in row 1, or -1
	private int getColumnNum(String sheetName, String colName) {
		for (int colNum = 0; colNum < getColumnCount(sheetName); colNum++)
			if (getCellData(sheetName, colNum, 1).trim().equals(colName.trim()))
				return colNum;
		return -1;
	}
}
