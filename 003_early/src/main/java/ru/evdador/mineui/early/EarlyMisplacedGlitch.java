/*
 * Turns a source string into an animated display string for each frame, driven by caller-supplied
 * timestamps. A new source restarts the cycle at CHAOS. The text then mirrors one more character
 * every CHAR_MS, holds fully reversed for BROKEN_HOLD_MS, un-mirrors at the same rate, stays plain
 * for IDLE_MS, and repeats. During both blend phases, glitchChar sometimes swaps the last
 * character for a noise symbol, and logoJitterX reads the same phase to shake the logo only during
 * CHAOS.
 */
package ru.evdador.mineui.early;

/**
 * Loading-screen logo glitch: chaos -> frozen reversed (broken) -> reverse back -> stable.
 */
final class EarlyMisplacedGlitch {

    private static final String GLITCH = "█▓▒░¿¡@#$%&*";
    static final int CHAR_MS = 92;
    private static final int IDLE_MS = 480;
    /** How long the logo stays visibly broken before fixing. */
    private static final int BROKEN_HOLD_MS = 1100;

    private enum Phase {
        IDLE,
        CHAOS,
        BROKEN,
        FIXING
    }

    private String lastSource = "";
    private Phase phase = Phase.IDLE;
    private long phaseStart;

    String display(String source, long nowMs) {
        if (source == null || source.isBlank()) {
            return source;
        }
        // Any change of text restarts the cycle, while null or blank input returns early without
        // touching the stored state.
        if (!source.equals(this.lastSource)) {
            this.lastSource = source;
            this.phase = Phase.CHAOS;
            this.phaseStart = nowMs;
        }

        int n = source.length();
        long t = nowMs - this.phaseStart;

        return switch (this.phase) {
            case IDLE -> {
                if (t >= IDLE_MS) {
                    this.phase = Phase.CHAOS;
                    this.phaseStart = nowMs;
                }
                yield source;
            }
            case CHAOS -> {
                // For example, t = 300 gives 3 mirrored characters, so a 4-character word leaves
                // CHAOS once t reaches 368.
                int mirroredCount = (int) (t / CHAR_MS);
                if (mirroredCount >= n) {
                    this.phase = Phase.BROKEN;
                    this.phaseStart = nowMs;
                    yield reverse(source);
                }
                yield glitchChar(blendToReversed(source, mirroredCount), nowMs);
            }
            case BROKEN -> {
                if (t >= BROKEN_HOLD_MS) {
                    this.phase = Phase.FIXING;
                    this.phaseStart = nowMs;
                }
                yield reverse(source);
            }
            case FIXING -> {
                int corrected = (int) (t / CHAR_MS);
                // The mirrored suffix shrinks by one character per CHAR_MS until none remains, and
                // then IDLE starts its own timer.
                int remainingMirrored = n - corrected;
                if (remainingMirrored <= 0) {
                    this.phase = Phase.IDLE;
                    this.phaseStart = nowMs;
                    yield source;
                }
                yield glitchChar(blendToReversed(source, remainingMirrored), nowMs);
            }
        };
    }

    /**
     * Small horizontal shake of the logo, only during the chaos phase.
     */
    float logoJitterX(long nowMs) {
        if (this.phase != Phase.CHAOS) {
            return 0f;
        }
        // This swings between -1.25 and 1.25.
        return (float) Math.sin(nowMs * 0.009) * 1.25f;
    }

    boolean mirrorLogo() {
        return false;
    }

    private static String reverse(String input) {
        return new StringBuilder(input).reverse().toString();
    }

    /**
     * Prefix from original, suffix mirrored from the corner — overlap-safe for short words.
     */
    private static String blendToReversed(String source, int mirroredLength) {
        int n = source.length();
        if (mirroredLength <= 0) {
            return source;
        }
        if (mirroredLength >= n) {
            return reverse(source);
        }
        String mirrored = reverse(source);
        // For "ABCD" with a mirrored length of 1, this gives "ABC" + "A" = "ABCA".
        return source.substring(0, n - mirroredLength) + mirrored.substring(n - mirroredLength);
    }

    private static String glitchChar(String text, long nowMs) {
        if (text.length() < 2) {
            return text;
        }
        // Time is cut into 180 ms frames and only every third frame alters the text, so the glitch
        // shows for 180 ms of each 540.
        int frame = (int) (nowMs / 180);
        if (frame % 3 != 0) {
            return text;
        }
        char[] chars = text.toCharArray();
        // Only touch the end of the text, where the mirrored part sits.
        int i = Math.max(0, chars.length - 1 - (frame % 3));
        // Since frame % 3 is 0 here, i is always the last index, and the noise symbol cycles
        // through GLITCH as frames advance.
        chars[i] = GLITCH.charAt(Math.floorMod(frame + i, GLITCH.length()));
        return new String(chars);
    }
}
