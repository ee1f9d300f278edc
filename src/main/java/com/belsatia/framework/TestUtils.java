package com.belsatia.framework;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

/**
 * Gives the base path that Results and screenshots are written under, and captures the driver's
 * screenshot for a failed step.
 */
public class TestUtils {
	private WebDriver driver;

	public TestUtils(WebDriver driver) {
		this.driver = driver;
	}

	// getBasePath method returns the folder the run started in
	public String getBasePath() {
		return System.getProperty("user.dir");
	}

	// captureScreen method saves the driver's screenshot as a PNG and returns its path
	public String captureScreen(String testCaseId) {
		String currentTime = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
				.format(Calendar.getInstance().getTime());
		File theDir = new File(getBasePath() + "/Screenshots/");
		theDir.mkdir();
		String path = theDir.getPath() + File.separator + testCaseId + "-" + currentTime + ".png";
		try {
			byte[] screenshot = ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
			FileOutputStream png_file = new FileOutputStream(path);
			png_file.write(screenshot);
			png_file.close();
		} catch (Exception e) {
			// The FAIL row still links the path, so the report is written even without a picture.
			System.out.println("unable to capture the screenshot because : "
					+ e.toString());
		}
		return path;
	}
}
