/*
 * Steps one MisplacedGlitch through a full cycle by passing explicit millisecond times to display.
 * It checks the returned text and the state flags at the boundary of each phase.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.util.MisplacedGlitch;

/** The glitch text's cycle: chaos flips one more character every 92 ms, holds broken 1.1 s, fixes, idles 480 ms. */
class MisplacedGlitchTest {
    @Test
    void cycle() {
        MisplacedGlitch glitch = new MisplacedGlitch();
        assertNull(glitch.display(null, 0));
        assertEquals(" ", glitch.display(" ", 0));
        assertFalse(glitch.active(), "blank text leaves the cycle alone");

        // The cycle starts at 180 ms; with one flip every 92 ms, the text is fully "dcba" at 180 +
        // 4 × 92 = 548.
        assertEquals("abcd", glitch.display("abcd", 180));
        assertNotEquals(0f, glitch.logoJitterX(200));
        assertEquals("abca", glitch.display("abcd", 280));
        // Each flip copies the character from the mirrored position, so "abcd" becomes "abca" and
        // then "abba".
        assertEquals("abba", glitch.display("abcd", 380));
        assertEquals("dcba", glitch.display("abcd", 548));
        assertTrue(glitch.broken());
        assertEquals(0f, glitch.logoJitterX(600));
        // The text stays broken from 548 until 548 + 1100 = 1648.
        assertEquals("dcba", glitch.display("abcd", 1647));
        assertEquals("dcba", glitch.display("abcd", 1648), "fixing starts fully flipped");
        // Fixing takes 4 × 92 = 368 ms, so it ends at 1648 + 368 = 2016.
        assertEquals("abcd", glitch.display("abcd", 2016));
        assertFalse(glitch.active());
        assertEquals("abcd", glitch.display("abcd", 2495));
        // The idle phase ends at 2016 + 480 = 2496.
        assertEquals("abcd", glitch.display("abcd", 2496));
        assertTrue(glitch.active(), "after 480 ms idle the cycle starts again");

        assertEquals("xyz", glitch.display("xyz", 2600), "new text restarts the cycle");
        assertEquals("xy\u00a1", glitch.display("xyz", 2700), "every third 180 ms tick one character is garbled");
        assertEquals("x", new MisplacedGlitch().display("x", 0), "shorter than two: never garbled");
    }
}
