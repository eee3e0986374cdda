/*
 * Checks TotpHash.getCTotp, given a secret and a time in milliseconds, against the RFC 6238 SHA1
 * vectors cut to six digits. It checks that the code stays fixed across a 30-second step and that
 * case, spaces and padding in the secret are ignored. Invalid, empty or padding-only secrets must
 * give an empty string, and the overload without a time must give six digits.
 */
package com.renvemex.authy.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TotpHashTest {
    // "12345678901234567890" in Base32, the SHA1 key of RFC 6238 appendix B.
    private val rfcSecret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun matchesRfc6238Sha1VectorsCutToSixDigits() {
        // Times are in seconds and multiplied by 1000 in the loop. 20000000000 is past 32-bit
        // range, so time must be carried as Long.
        val vectors = mapOf(
            59L to "287082",
            1111111109L to "081804",
            1111111111L to "050471",
            1234567890L to "005924",
            2000000000L to "279037",
            20000000000L to "353130"
        )
        for ((seconds, code) in vectors) {
            assertEquals("T=$seconds", code, TotpHash.getCTotp(rfcSecret, seconds * 1000))
        }
    }

    @Test
    fun codeHoldsForTheWholeThirtySecondStep() {
        // 30000 and 59999 ms both fall in step 1 (floor of ms / 30000), the step of T = 59.
        assertEquals(TotpHash.getCTotp(rfcSecret, 30_000), TotpHash.getCTotp(rfcSecret, 59_999))
        assertEquals("287082", TotpHash.getCTotp(rfcSecret, 59_999))
    }

    @Test
    fun acceptsLowerCaseSpacesAndPadding() {
        // "12345" is GEZDGNBV, and "1234" needs padding: GEZDGNA=.
        assertEquals(TotpHash.getCTotp("GEZDGNBV", 59_000), TotpHash.getCTotp("gezd gnbv", 59_000))
        // The unpadded form must give the same code as the padded one.
        assertEquals(TotpHash.getCTotp("GEZDGNA", 59_000), TotpHash.getCTotp("gezdgna=", 59_000))
        assertEquals("287082", TotpHash.getCTotp(" gezd gnbv gy3t qojq gezd gnbv gy3t qojq ", 59_000))
    }

    @Test
    fun badOrEmptySecretGivesEmptyCode() {
        // 1 is outside the Base32 alphabet, and = before other characters is rejected.
        assertEquals("", TotpHash.getCTotp("GEZDGNB1", 59_000))
        assertEquals("", TotpHash.getCTotp("ABC=DEF", 59_000))
        assertEquals("", TotpHash.getCTotp("", 59_000))
        // Blank and padding-only secrets yield no key bytes, so the code is empty.
        assertEquals("", TotpHash.getCTotp("  ==", 59_000))
    }

    @Test
    fun currentCodeIsSixDigits() {
        assertTrue(TotpHash.getCTotp(rfcSecret).matches(Regex("\\d{6}")))
    }
}
