/*
 * Runs sampleTest both end to end and step by step, with the gecko driver and Firefox binary
 * properties pointed at files under stubs/ in the starting directory. userDir is captured when the
 * instance is built, before setUp replaces user.dir with a temporary folder. Because of that,
 * those paths resolve against the real directory and tearDown can restore the original value.
 */
package com.belsatia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.WebDriver;

/** Runs sampleTest through JUnit against the stand-ins in stubs/. */
public class SampleTestRunTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String userDir = System.getProperty("user.dir");

	@Before
	public void setUp() {
		System.setProperty("webdriver.gecko.driver", new File(userDir, "stubs/geckodriver").getPath());
		System.setProperty("webdriver.firefox.bin", new File(userDir, "stubs/firefox").getPath());
		System.setProperty("user.dir", tmp.getRoot().getPath());
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", userDir);
	}

	@Test
	public void expiredDriverGivesAFailRowForTheFirstStep() throws Exception {
		// Running through JUnitCore turns the exception raised in sampleTest.tearDown into the
		// run's single counted failure instead of letting it propagate here.
		Result result = JUnitCore.runClasses(sampleTest.class);

		assertEquals(1, result.getFailureCount());
		assertTrue(result.getFailures().get(0).getException() instanceof NoSuchSessionException);
		assertTrue(result.getFailures().get(0).getTrace().contains("sampleTest.tearDown"));
		File[] reports = new File(tmp.getRoot(), "Results").listFiles();
		assertEquals(1, reports.length);
		assertTrue(reports[0].getName().startsWith("testSample-"));
		String html = new String(Files.readAllBytes(reports[0].toPath()));
		// Only the first step, Tc-001, reaches the report, as a FAIL row carrying the session
		// exception text. No later step and no PASS row is written.
		assertTrue(html.contains("<td width = 5%>Tc-001</td><td width = 25% align =left>Open the URL</td>"));
		assertTrue(html.contains("Salmon>FAIL</td><td  bgcolor=#FFF8C6>org.openqa.selenium.NoSuchSessionException"));
		assertTrue(!html.contains("Tc-002") && !html.contains("PASS"));
	}

	@Test
	public void aFailedStepFailsTheTestOnceTheBrowserQuits() {
		sampleTest test = new sampleTest();
		test.setUp();
		test.testSample();
		// After testSample the session is gone, so quit throws. A proxy whose every call returns
		// null then replaces the driver. This lets tearDown get past quitting and shows that it
		// still raises an AssertionError beginning with the NoSuchSessionException text.
		assertThrows(NoSuchSessionException.class, test.driver::quit);
		test.driver = (WebDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { WebDriver.class }, (proxy, method, args) -> null);
		AssertionError failure = assertThrows(AssertionError.class, test::tearDown);
		assertTrue(failure.getMessage().startsWith("org.openqa.selenium.NoSuchSessionException"));
	}
}
