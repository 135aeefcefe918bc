/*
 * Checks the lowercase hex MD5 of "abc", the two-digit hex form of each byte, and that scrape
 * returns the text between two markers or an empty string when either marker is missing, with a
 * case-insensitive variant.
 */
package com.renronia.adview;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsTest {
	@Test
	public void md5HexAndScrape() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
		assertEquals("000aff", Utils.byteArrayToHexString(new byte[] { 0x00, 0x0A, (byte) 0xFF }));

		assertEquals("42", Utils.scrape("<b>42</b>", "<b>", "</b>"));
		assertEquals("", Utils.scrape("<b>42</b>", "<i>", "</i>"));
		assertEquals("", Utils.scrape("<b>42", "<b>", "</b>"));
		assertEquals("Mixed", Utils.scrapeIgnoreCase("<B>Mixed</B>", "<b>", "</b>"));
		assertEquals("", Utils.scrapeIgnoreCase("<B>Mixed", "<b>", "</b>"));
	}
}
