/*
 * Checks that LocalizedFileReader prefers a file for language and country, then one for language
 * alone, then the base file, and yields empty text when none exists.
 */
package oblanex.brightestflashlight.free;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalizedFileReaderTest
{
	/**
	 * Captured at construction so restoreLocale can undo setDefault for later tests.
	 */
	private final Locale mDefaultLocale = Locale.getDefault();

	@After
	public void restoreLocale()
	{
		Locale.setDefault(mDefaultLocale);
	}

	private static String read(Locale locale, String strFilename)
	{
		Locale.setDefault(locale);
		BrightestFlashlightMain activity = Robolectric.buildActivity(BrightestFlashlightMain.class).get();
		return LocalizedFileReader.LoadLocalizedFile(strFilename, activity).toString();
	}

	@Test
	public void theLocaleFileComesFirstThenTheLanguageFileThenTheBaseFile()
	{
		assertEquals("Accord (Canada)\n", read(Locale.CANADA_FRENCH, "EULAText"));
		assertEquals("Accord\n", read(Locale.FRANCE, "EULAText"));
		assertTrue(read(Locale.GERMANY, "EULAText").startsWith("End-User License Agreement\n"));
		assertEquals("", read(Locale.GERMANY, "NoSuchText"));
	}
}
