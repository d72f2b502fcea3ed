package ru.evdador.mineui.early;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The early package's glitch text: chaos, mirroring, held broken, fixing, rest, then starting
 * over.
 */
class EarlyMisplacedGlitchTest {

    @Test
    void textMirrorsHoldsBrokenFixesAndStartsOver() {
        EarlyMisplacedGlitch glitch = new EarlyMisplacedGlitch();
        // Chaos: every third 180 ms frame puts a glitch sign at the end.
        String first = glitch.display("ABCD", 0);
        assertEquals("ABC", first.substring(0, 3));
        // The appended sign is one of this set, and only its membership is checked.
        assertTrue("█▓▒░¿¡@#$%&*".indexOf(first.charAt(3)) >= 0, first);
        assertEquals("ABBA", glitch.display("ABCD", 200));
        assertNotEquals(0f, glitch.logoJitterX(200));
        // Fully mirrored after 4 x 92 ms, held broken for 1100 ms, without the shake.
        assertEquals("DCBA", glitch.display("ABCD", 400));
        assertEquals(0f, glitch.logoJitterX(400));
        assertEquals("DCBA", glitch.display("ABCD", 1400));
        assertEquals("DCBA", glitch.display("ABCD", 1500));
        // Fixing undoes one character per 92 ms, then the text rests 480 ms and chaos comes again.
        assertEquals("ABCA", glitch.display("ABCD", 1850));
        assertEquals("ABCD", glitch.display("ABCD", 1900));
        assertEquals("ABCD", glitch.display("ABCD", 2380));
        // At 2380 chaos is running again, which the shake shows.
        assertNotEquals(0f, glitch.logoJitterX(2380));
        // Blank text passes through; a new text starts its own chaos.
        assertEquals(" ", glitch.display(" ", 2400));
        // New text restarts the cycle from chaos, and it is mirrored 400 ms later.
        assertEquals("WXYZ", glitch.display("WXYZ", 2600));
        assertEquals("ZYXW", glitch.display("WXYZ", 3000));
    }
}
