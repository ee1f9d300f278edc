/*
 * Runs one browser test against a login page, recording each step through GenerateResult with an
 * id and description before the driver acts. Exceptions are logged and collected rather than
 * thrown. tearDown then turns them into a failure after closing the browser.
 */
package com.belsatia.test;

import com.belsatia.framework.GenerateResult;
import com.belsatia.framework.TestUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;

public class sampleTest {
	public WebDriver driver;
	private String baseUrl;
	private StringBuffer errors = new StringBuffer();
	private GenerateResult result;

	@Before
	public void setUp() {
		driver = new FirefoxDriver();
		//Login page
		baseUrl = "http://hr-portal.example/";
		// Each findElement below waits up to 30 seconds for its element before failing.
		driver.manage().timeouts().implicitlyWait(30, TimeUnit.SECONDS);
		// init test evidence collector
		result = new GenerateResult(driver);
		// init test utility
		new TestUtils(driver);
	}

	@Test
	public void testSample() {
		// Start test evidence collector
		try {
		result.generateResultfile("testSample");
		// Set step and step description
		result.AddTestCaseId("Tc-001");
		result.AddTestCaseDesc("Open the URL");// set step description
		driver.get(baseUrl + "/");
		
		// Set step and step description
		result.AddTestCaseId("Tc-002");
		result.AddTestCaseDesc("Type the user name");
		// Clears any prefilled text so only the typed value remains.
		driver.findElement(By.id("EmployeeEmailOfficial")).clear();
		driver.findElement(By.id("EmployeeEmailOfficial")).sendKeys(
				"tester@mail.example");
		
		// Set step and step description
		result.AddTestCaseId("Tc-003");
		result.AddTestCaseDesc("Type the Password");
		driver.findElement(By.id("EmployeeHashCode")).sendKeys("PASSWORD_PLACEHOLDER");
		//End result reports creator
		result.CreateLog();
		} catch (Exception e) {
			// Catching here keeps the test method from failing directly. The error text reaches
			// tearDown through errors.
			result.CreateLog(e.toString());
			errors.append(e.toString());
		}
		
	}

	@After
	public void tearDown() {
		// Quits first so the browser closes even when the assertion below fails.
		driver.quit();
		String verificationErrorString = errors.toString();
		if (!"".equals(verificationErrorString)) {
			Assert.fail(verificationErrorString);
		}
	}
}
