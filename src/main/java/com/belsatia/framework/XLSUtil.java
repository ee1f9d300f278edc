/*
 * Reads test data from spreadsheet sheets through ReadXLS and writes results or whole columns
 * back. Row 1 of each sheet is treated as headers and data rows start at 2. The getData overloads
 * turn sheets into Object[][] rows. The multi-sheet form calls the random-sample form once per
 * sheet and joins the rows side by side. Cell reads take a 0-based column index and a 1-based row
 * number, as the loops show.
 */
package com.belsatia.framework;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class XLSUtil {

		
	// returns the data from a sheet in xls
		public static Object[][] getData(ReadXLS xls, String sheetName){
			
			// A missing sheet yields one row with no columns rather than an empty array.
			if(! xls.isSheetExist(sheetName)){
				// return just one blank object
				return new Object[1][0];
			}
		
			int rowCount = xls.getRowCount(sheetName);
			int colCount = xls.getColumnCount(sheetName);

			// Has one row fewer than rowCount because the header row is skipped, so sheet row 2
			// lands at index 0.
			Object data[][] = new Object[rowCount-1][colCount];

			for(int rowNum=2; rowNum <= rowCount; rowNum++)
				for(int colNum=0; colNum < colCount; colNum++)
					data[rowNum-2][colNum] = xls.getCellData(sheetName,colNum,rowNum);

			return data;
		}
		
		// report results
		public static void reportDataSetResult(ReadXLS xls, String suiteName, int rowNum, String result) {
			xls.setCellData(suiteName,"Results", rowNum, result);
		}
		
		// Get row num for test cases
		public static int getRowNum(ReadXLS xls,String id) {
			// Scans the data rows of the "Test Cases" sheet by the TCID column. The first match
			// wins, and -1 means no row matched.
			for(int rowNum=2;rowNum<=xls.getRowCount("Test Cases");rowNum++) {
				String cellValue = xls.getCellData("Test Cases", "TCID", rowNum);
				if(cellValue.equals(id))
					return rowNum;
			}
			return -1;		
		}
		
		// returns the data of several sheets of a xls joined column-wise, cut to the shortest sheet
		public static Object[][] getData(ReadXLS xls, int randomcount,String ...sheetName){

			Object[][] sheetData = null;
			Map<Integer,Object[][]> map = new LinkedHashMap<Integer,Object[][]>();
			// Starts far above any real row count so the first sheet sets the minimum. For
			// example, sheets with 5 and 3 data rows and 2 and 4 columns give a 3 by 6 result.
			int count = 1000000000;
			int totalcol = 0;
			for(int i=0;i<sheetName.length;i++){
				sheetData = XLSUtil.getData(xls, sheetName[i],randomcount);
				int currentcount = sheetData.length;
				if(currentcount < count)
					count = currentcount;
				// A missing sheet adds zero columns here and caps count at 1.
				totalcol = totalcol + sheetData[0].length;
				map.put(i, sheetData);
			}

			Object data[][] = new Object[count][totalcol];
			for(int i=0; i < count;i++){
				int setcount = 0;
				int col = 0;
				while(setcount < sheetName.length){
					// Keys were put as 0 to n-1 in order, so setcount walks the sheets in argument
					// order while col keeps counting across them.
					Object[][] sheetRows = map.get(setcount++);
					for(int j = 0; j < sheetRows[0].length; j++){
						data[i][col++] = sheetRows[i][j];		
					}
				}
			}
			return data;
		}
		
		public static Object[][] getData(ReadXLS xls, String sheetName, int randomcount){

			// A negative count is treated as its magnitude.
			randomcount = Math.abs(randomcount);

			if(! xls.isSheetExist(sheetName)){
				return new Object[1][0];
			}

			int rowCount = xls.getRowCount(sheetName);
			int colCount = xls.getColumnCount(sheetName);
			int testdatacount = rowCount - 1;

			boolean check = false;

			Object[][] arrayObject;

			// For example, with rowCount 11 there are 10 data rows. A randomcount of 0, or of 10
			// and above, returns all 10 rows, 1 returns only row 2, and 4 returns four distinct
			// random rows.
			if ((randomcount == 0) || (randomcount >= testdatacount)) {
				check = true;
			}

			if(check){
				arrayObject = new Object[rowCount - 1][colCount];

				for(int rowNum = 2; rowNum <= rowCount; rowNum++)
					for(int colNum = 0; colNum < colCount; colNum++)
						arrayObject[rowNum-2][colNum] = xls.getCellData(sheetName,colNum,rowNum);
				
				return arrayObject;
				
			} else if (randomcount == 1) {

				Object data[][] = new Object[1][colCount];

				for(int rowNum = 2; rowNum <= 2; rowNum++)
					for(int colNum=0; colNum < colCount; colNum++)
						data[0][colNum] = xls.getCellData(sheetName,colNum,rowNum);

				return data;	

			} else {	

				ArrayList<Integer> array = new ArrayList<Integer>();

				while(true){
					// Gives a row from 1 to rowCount. Row 1 is the header and is rejected below.
					int r = (int) ((Math.random() * rowCount) + 1);
					if(r >1){
						// Stops once randomcount distinct rows are held. Repeats are skipped, so
						// the picks stay unique and keep their draw order.
						if((array.size() > (randomcount - 1)))
							break;
						if(!array.contains(r))
							array.add(r);
					}
				}

				Object data[][] = new Object[randomcount][colCount];
				System.out.println(data.length);

				for(int setcount = 0; setcount < array.size(); setcount++){
					// reads only the picked row
					for(int rowNum = array.get(setcount); rowNum > 0; rowNum = 0){
						for(int colNum = 0; colNum < colCount; colNum++) 
							data[setcount][colNum] = xls.getCellData(sheetName,colNum,rowNum);
					}
				}
				return data;

			}
		}
		
		public static Map<String,String> getXLSXRowAsMap(String filePath,String sheetName, int rownum){
			Map<String,String> map = null;
			
			rownum = Math.abs(rownum);
			ReadXLS xls = new ReadXLS(filePath);
			
			if(! xls.isSheetExist(sheetName))
				return null;
			else{
				// Header cells of row 1 become keys and the cells of rownum become values. A
				// repeated header overwrites the earlier value but keeps its first position.
				map = new LinkedHashMap<String, String>();
				int colcount = xls.getColumnCount(sheetName);
				for(int i=0;i<colcount;i++)
					map.put(xls.getCellData(sheetName, i, 1), xls.getCellData(sheetName, i, rownum));
			}
			return map;
		}
		
		public static void addColumnToXLSX(String filePath,String shtName,int column,Map<String,String> map){
			
			String data = null;
			column = Math.abs(column);
			ReadXLS xls = new ReadXLS(filePath);
			
			if(! xls.isSheetExist(shtName))
				return;
			else{
				int maxRow = xls.getRowCount(shtName);
				// Visits every row. Column is 1-based, and rows whose first cell has no entry in
				// the map are left unchanged.
				for(int i=1;i<=maxRow;i++){
					// Row 1 is visited too, so the header row is overwritten when its first cell
					// is a key in the map.
					data = map.get(xls.getCellData(shtName, 0, i));
					String colName = xls.getCellData(shtName, column-1, 1);
					if(data!=null)
						xls.setCellData(shtName, colName, i, data);
				}
			}
		}
	}
