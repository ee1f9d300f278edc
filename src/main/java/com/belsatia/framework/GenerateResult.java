package com.belsatia.framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.openqa.selenium.WebDriver;
import org.testng.Reporter;

/**
 * Builds an HTML report by appending to resultFile. generateResultfile writes the head and table
 * header, rows gather in logRows, and CreateLog appends them with the footer.
 */
public class GenerateResult {
	private File resultFile;
	private TestUtils testUtils;

	private String rowHtml = null;
	private String testCaseId = null;
	private String testCaseDesc = null;
	private String screenshotLink = null;
	
	private ArrayList logRows = new ArrayList(); //Place holder to hold log rows

	private String footer = "</table> <FONT COLOR=#808080 size=4><h6 align=center>Copy Right Reserved &copy contact@vendor.example</h6></FONT>";

	// Constructor; the driver is closed again once the expiry date has passed
	public GenerateResult(WebDriver testDriver) {
		new Reporter();
		// TestUtils supplies the base path for Results and the screenshot capture.
		testUtils = new TestUtils(testDriver);
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		Date expiryDate = null; 
		try {
			expiryDate = formatter.parse("06/22/2021");
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		Date todaysDate = null;
		try {
			// Format then parse strips the time of day, so the driver is closed only from the day
			// after the expiry date. The object is still built either way.
			todaysDate = formatter.parse(formatter.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		if (todaysDate.after(expiryDate)) {
			System.out.println("TestUtils.jar file validity has been expired.Contact contact@vendor.example to get the latest version,Closing the driver instance");
			testDriver.close();
			return;
		}
	}

	// generateResultfile method is used to create the HTML file for the result
	public void generateResultfile(String reportName) throws IOException {
		String currentTime = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
				.format(Calendar.getInstance().getTime());
		File theDir = new File(testUtils.getBasePath() + "/Results/");
		if (!theDir.exists()) {
			// mkdir creates only the last directory, so the base path must already exist.
			theDir.mkdir();
		}
		resultFile = new File(testUtils.getBasePath() + "/Results/"
				+ reportName + "-" + currentTime + ".html");

		// The name carries a timestamp to the second, so an existing file is replaced only when
		// the same report name is generated twice within one second.
		if (resultFile.exists()) {
			resultFile.delete();
		}
		resultFile.createNewFile();

		String title = "<title>Test Results Summary</title> <style type=\"text/css\">.tableHeader{color: #0000FF;font-weight: bold;font-size: 15px;font-family: Verdana;background-color: #D9D9FF;text-align: center;padding: 3px 3px 1px;}</style><FONT COLOR=#800000><h1 align=center>"
				+ reportName + "  Results</h1></FONT>";

		String tableStart = "<style> table, th, td{border-collapse:collapse;border:1px solid black;}th, td{padding:8px;}</style><table align=center width=80%>";

		String header = "<tr class=tableHeader bgcolor=#D9D9FF><th>TC_ID</th><th>Test Case Description</th><th>TimeStamp</th><th>Result</th><th>Exception</th></tr>";

		// No footer is written here, because CreateLog adds it after the rows.
		WriteDataToHTML(resultFile, title);
		WriteDataToHTML(resultFile, tableStart);
		WriteDataToHTML(resultFile, header);
		}

	// WriteDataToHTML method is used to write data in the HTML file
	public void WriteDataToHTML(File fname, String htmlrow) {
		try {
			// The stream opens in append mode on every call. Failures are printed and swallowed,
			// and getBytes uses the platform default charset.
			FileOutputStream html_file = new FileOutputStream(fname, true);
			html_file.write(htmlrow.getBytes());
			html_file.flush();
			html_file.close();
		} catch (Exception e) {
			System.out.println("unable to write to HTML file because : "
					+ e.toString());
		}
	}

  // CreateLog method writes the Logs to the html file
	public void CreateLog(String exception) {
		String currentTime = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))
				.format(Calendar.getInstance().getTime());

		if (exception != null) {
			// captureScreen receives the current test case ID, so AddTestCaseId must be called
			// first.
			screenshotLink = testUtils.captureScreen(getAddTestCaseId());
			// The failing step's PASS row, still queued, gives way to its FAIL row.
			if (rowHtml != null && rowHtml.contains("<td>" + testCaseId + "</td>"))
				logRows.remove(rowHtml);

			// The href is unquoted, so spaces are encoded to keep the path from ending at the
			// first space.
			screenshotLink = screenshotLink.replace(" ", "%20");
			screenshotLink = "<a target=blank href=" + "\\" + screenshotLink
					+ ">Click here for Error Screenshot</a>";

			rowHtml = "<tr align=center bgcolor=#FFF8C6 ><td width = 5%>"
					+ testCaseId
					+ "</td><td width = 25% align =left>"
					+ testCaseDesc
					+ "</td><td width = 10%>"
					+ currentTime
					+ "</td><td bgcolor=Salmon>FAIL</td><td  bgcolor=#FFF8C6>"
					+ exception + "<br>" + screenshotLink
					+ " </td></tr>";
		} else {
			rowHtml = "<tr align=center bgcolor=#FFF8C6><td>" + testCaseId
					+ "</td><td align =left>" + testCaseDesc
					+ "</td><td>" + currentTime
					+ "</td><td bgcolor=LightGreen>PASS</td><td bgcolor=#FFF8C6></td></tr>";

		}
		// The written rows leave logRows, so a later call appends only new rows and another footer.
		logRows.add(rowHtml); // Adding each log row into list logRows.
		WriteDataToHTML(resultFile, logRows); // Write all log rows to html File
		WriteDataToHTML(resultFile, footer);
		logRows.clear();
	}

  // The below code is used to add each Test Case Pass along with Time Stamp
	public void addTestCaseDetails() {
		String currentTime = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))
				.format(Calendar.getInstance().getTime());
		rowHtml = "<tr align=center bgcolor=#FFF8C6><td>" + testCaseId
				+ "</td><td>" + testCaseDesc
				+ "</td><td>" + currentTime
				+ "</td><td bgcolor=LightGreen>PASS</td><td bgcolor=#FFF8C6></td></tr>";
		// This only queues the row, and nothing reaches the file until a CreateLog call.
		logRows.add(rowHtml);
	}

	// The following method is used to write all log rows to html File
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void WriteDataToHTML(File fname, List lrows) {
		try {
			for(Iterator iter = lrows.iterator(); iter.hasNext();){
				// A non-String element throws ClassCastException, which is caught outside the
				// loop, so the rows after it are skipped.
				String htmlrow = (String) iter.next();
			
			// Each row opens and closes its own append stream.
			FileOutputStream html_file = new FileOutputStream(fname, true);
			html_file.write(htmlrow.getBytes());
			html_file.flush();
			html_file.close();
			}
			
		} catch (Exception e) {
			System.out.println("unable to write to HTML file because : "
					+ e.toString());
		}
	}

	
	/**
	 * Writes the queued rows and the footer without adding a new row.
	 */
	public void CreateLog() {
		                               
		WriteDataToHTML(resultFile, logRows); // Write all log rows to html File
		WriteDataToHTML(resultFile, footer);
		logRows.clear();

	}

        // getAddTestCaseId method is used to return the ID of the Test Case
	public String getAddTestCaseId() {
		return testCaseId;
	}

	// AddTestCaseId method is used to set the ID of the Test Case to be executed
	public void AddTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	// getAddTestCaseDesc  method is used to return the Test Case Description
	public String getAddTestCaseDesc() {
		return testCaseDesc;
	}

	// AddTestCaseDesc method is used to set the description of the Test Case
	// and add a PASS row for it
	public void AddTestCaseDesc(String testCaseDesc) {
		// String concatenation renders a null testCaseId as "null", so set the ID before the
		// description.
		this.testCaseDesc = testCaseDesc;
		String currentTime = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))
				.format(Calendar.getInstance().getTime());
		rowHtml = "<tr align=center bgcolor=#FFF8C6 width = 5%><td>"
				+ testCaseId + "</td><td align=left>"
				+ testCaseDesc + "</td><td width = 10%>"
				+ currentTime
				+ "</td><td width = 5% bgcolor=LightGreen>PASS</td><td bgcolor=#FFF8C6></td></tr>";
		logRows.add(rowHtml); // Adding each log row into list logRows. 
	}

}
