/*
 * Drives GenerateResult and TestUtils through a WebDriver built as a dynamic proxy and checks the
 * HTML report they write. setUp points user.dir at a temporary folder so that Results and
 * Screenshots are created there, and tearDown restores the old value. The proxy records the name
 * of each method called on it and answers getScreenshotAs with the png field. When png is null, it
 * throws NoSuchSessionException instead. report() reads the single file in Results, so each check
 * sees what has been written to disk at that point.
 */
package com.belsatia.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class GenerateResultTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String userDir;
	private WebDriver driver;
	private List<String> calls = new ArrayList<String>();
	private byte[] png; // what the driver's screenshot gives; null: the session has ended

	@Before
	public void setUp() {
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getPath());
		driver = (WebDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { WebDriver.class, TakesScreenshot.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					// Leaving png null makes every screenshot request fail as an ended session
					// would, which sends captureScreen into its catch block.
					if (method.getName().equals("getScreenshotAs") && png == null)
						throw new NoSuchSessionException("ended");
					return method.getName().equals("getScreenshotAs") ? png : null;
				});
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", userDir);
	}

	private String report() throws Exception {
		File[] files = new File(tmp.getRoot(), "Results").listFiles();
		assertEquals(1, files.length);
		// The name must be the suite name passed to generateResultfile, then a yyyy-MM-dd HH-mm-ss
		// timestamp, then .html.
		assertTrue(files[0].getName().matches("demo-\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.html"));
		return new String(Files.readAllBytes(files[0].toPath()));
	}

	@Test
	public void expiredCheckClosesTheDriver() {
		// Constructing a GenerateResult must call close on the driver and nothing else, so the
		// recorded calls are exactly [close].
		new GenerateResult(driver);
		assertEquals("[close]", calls.toString());
	}

	@Test
	public void reportWritesQueuedRowsThenFooter() throws Exception {
		GenerateResult result = new GenerateResult(driver);
		result.generateResultfile("demo");
		result.AddTestCaseId("Tc-1");
		result.AddTestCaseDesc("Open the page");
		result.addTestCaseDetails();
		String html = report();
		assertTrue(html.contains("demo  Results") && html.contains("<th>TC_ID</th>"));
		// addTestCaseDetails writes the title and header, but the queued id and description stay
		// out of the file until CreateLog runs.
		assertTrue(!html.contains("Tc-1"));

		result.CreateLog();
		html = report();
		// Splitting on the marker yields one more piece than there are matches, so length - 1
		// counts the PASS cells. Two matches give three pieces, hence 2.
		assertEquals(2, html.split("LightGreen>PASS").length - 1);
		assertTrue(html.indexOf("<td>Tc-1</td><td align=left>Open the page") > 0);
		assertTrue(html.endsWith("</h6></FONT>"));

		result.AddTestCaseId("Tc-2");
		// Two CreateLog calls with the same exception text add two FAIL cells and leave the PASS
		// count at 2.
		result.CreateLog("java.lang.IllegalStateException: boom");
		result.CreateLog("java.lang.IllegalStateException: boom");
		html = report();
		assertEquals(2, html.split("LightGreen>PASS").length - 1);
		assertEquals(2, html.split("Salmon>FAIL").length - 1);
	}

	@Test
	public void failureRowLinksTheScreenshot() throws Exception {
		png = new byte[] { (byte) 0x89, 'P', 'N', 'G' };
		GenerateResult result = new GenerateResult(driver);
		result.generateResultfile("demo");
		result.AddTestCaseId("Tc-1");
		result.AddTestCaseDesc("Open the page");
		result.AddTestCaseId("Tc-2");
		result.AddTestCaseDesc("Sign in");
		result.CreateLog("java.lang.IllegalStateException: boom");

		String html = report();
		assertEquals(1, html.split("LightGreen>PASS").length - 1);
		// Tc-1, queued before the failure, is written as a PASS row in the plain td form. The
		// failing Tc-2 uses the width = 5% cell form instead.
		assertTrue(html.contains("<td>Tc-1</td>") && !html.contains("<td>Tc-2</td>"));
		assertTrue(html.contains("<td width = 5%>Tc-2</td>"));
		assertTrue(html.contains("Salmon>FAIL</td><td  bgcolor=#FFF8C6>java.lang.IllegalStateException: boom<br>"));
		File[] shots = new File(tmp.getRoot(), "Screenshots").listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().startsWith("Tc-2-"));
		// The link holds the screenshot path with spaces encoded as %20, because the timestamp in
		// the file name contains a space.
		assertTrue(html.contains("href=\\" + shots[0].getPath().replace(" ", "%20") + ">"));
		assertArrayEquals(png, Files.readAllBytes(shots[0].toPath()));
	}

	@Test
	public void captureScreenReturnsThePathWhenNoScreenshotCanBeHad() {
		String path = new TestUtils(driver).captureScreen("Tc-3");
		assertTrue(path.startsWith(tmp.getRoot().getPath()) && path.endsWith(".png"));
		// Even though the screenshot call throws, captureScreen still returns the path it would
		// have written to, and no file exists there.
		assertTrue(!new File(path).exists());
	}
}
