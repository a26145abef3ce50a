/*
 * Checks CPUToken against JREngine instances: buildToken(2, 2, null) and buildToken(0, 4, null)
 * give no token, while a token from buildToken(1, 2, null) reports a factor of 0 for one
 * registered engine and 0.6 for two, makes the second engine's check wait, and counts the engines
 * it lets run.
 */
package jet.util;

import static org.junit.Assert.*;

import org.junit.Test;

import jet.bean.JREngine;

/** CPU tokens: none while the licence covers the CPUs; a delay once more engines run than licensed. */
public class CPUTokenTest {

    @Test
    public void engineBeyondTheLicenceWaitsBeforeItsToken() {
        assertNull(CPUToken.buildToken(2, 2, null));
        assertNull(CPUToken.buildToken(0, 4, null));

        CPUToken token = CPUToken.buildToken(1, 2, null);
        JREngine a = new JREngine(), b = new JREngine();
        token.register(a);
        assertEquals(0d, token.getFactor(), 0d);
        token.register(b);
        assertEquals(0.6, token.getFactor(), 1e-9);

        long start = System.currentTimeMillis();
        // Asking for 100 ms with the flag true must return true only after at least 55 ms have
        // passed.
        assertTrue(token.checkToken(b, 100, true));
        assertTrue(System.currentTimeMillis() - start >= 55);
        assertEquals(1, token.getAliveNumber());
        // A zero-length check with the flag false is expected to fail and to drop the alive count
        // from 1 to 0.
        assertFalse(token.checkToken(b, 0, false));
        assertEquals(0, token.getAliveNumber());
        token.release(a);
        token.release(b);
    }
}
