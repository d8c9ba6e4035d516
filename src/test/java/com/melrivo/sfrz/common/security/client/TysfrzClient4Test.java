/*
 * Checks the SM4 client's hex output: ECB and CBC against fixed expected strings, round trips for
 * empty and Chinese text, splitting of long text into "::"-joined pieces, and refusal of a
 * malformed IV.
 */
package com.melrivo.sfrz.common.security.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.melrivo.sfrz.common.security.client.utils.TysfrzUtil4;
import com.melrivo.sfrz.common.security.enums.ModeEnum;

import org.junit.jupiter.api.Test;

class TysfrzClient4Test {
	private static final String KEY = "0123456789ABCDEFFEDCBA9876543210";
	private static final String IV = "1234567890ABCDEF1234567890ABCDEF";

	@Test
	void ecbKnownAnswerAndRoundTrips() throws Exception {
		// The key doubles as plaintext: 32 characters in, 96 hex characters (48 bytes) out.
		String secret = TysfrzClient4.encrypt(KEY, KEY);
		assertEquals("a38791f30da6474a37bf2b96d37ce7161e5234b90f72401378c37eeec2b02f715d19c7915de0f49244fe9c84263f9d22", secret);
		assertEquals(KEY, TysfrzClient4.decrypt(secret, KEY));
		// The empty string must survive the round trip as well as multi-byte UTF-8 text.
		for (String text : new String[] { "", "统一身份认证" }) {
			assertEquals(text, TysfrzClient4.decrypt(TysfrzClient4.encrypt(text, KEY), KEY));
		}
	}

	@Test
	void cbcKnownAnswer() throws Exception {
		String secret = TysfrzClient4.encrypt(KEY, KEY, IV);
		assertEquals("efd1a90e70e040885f57064326d4d2b967b49fb21c136cf2def533c2e99f3f4825a57b4e4d36ee506ac3a3c999fa8d2f", secret);
		assertEquals(KEY, TysfrzClient4.decrypt(secret, KEY, IV));
	}

	@Test
	void longTextGoesInPieces() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Five characters per append stop at exactly 2500, which splits into 1024 + 1024 + 452
		// characters, hence three pieces.
		while (sb.length() < 2500) {
			sb.append("认证abc");
		}
		String text = sb.toString();
		String[] pieces = TysfrzClient4.encrypt(text, KEY).split("::");
		assertEquals(3, pieces.length);
		// The middle piece equals characters 1024 to 2047 encrypted alone, so pieces are encrypted
		// independently and deterministically.
		assertEquals(TysfrzClient4.encrypt(text.substring(1024, 2048), KEY), pieces[1]);
		assertEquals(text, TysfrzClient4.decrypt(String.join("::", pieces), KEY));
	}

	@Test
	void badIvIsRefused() {
		// Dropping two characters leaves a 30-character IV.
		String shortIv = IV.substring(2);
		assertEquals("IV ERROR!", assertThrows(Exception.class, () -> TysfrzClient4.encrypt(KEY, KEY, shortIv)).getMessage());
		assertEquals("IV ERROR!", assertThrows(Exception.class, () -> TysfrzClient4.decrypt(KEY, KEY, shortIv)).getMessage());
		// CBC through the utility with no IV fails with the same message.
		assertEquals("IV ERROR!", assertThrows(Exception.class, () -> TysfrzUtil4.encrypt(KEY, KEY, ModeEnum.CBC)).getMessage());
	}
}
