/*
 * Animates a string through a timed cycle that turns it into its reverse one character at a time,
 * holds it reversed, then turns it back, with glitch symbols mixed in while it changes. Callers
 * invoke display repeatedly with the current time. Each instance keeps the current phase and the
 * time that phase began, and advances by elapsed time. A new source string restarts the cycle at
 * CHAOS. active, broken and logoJitterX read the same phase, so other effects can stay in step
 * with the text.
 */
package ru.evdador.mineui.util;

public final class MisplacedGlitch {
   /**
    * Milliseconds per character step in both CHAOS and FIXING, so a 10-character string takes 920
    * ms to flip fully.
    */
   public static final int CHAR_MS = 92;
   private static final String GLITCH = "\u2588\u2593\u2592\u2591\u00bf\u00a1@#$%&*";
   private static final int IDLE_MS = 480;
   private static final int BROKEN_HOLD_MS = 1100;
   /**
    * Starts empty, so the first non-blank source always differs and starts CHAOS at once.
    */
   private String lastSource = "";
   private long phaseStart;
   private Phase phase = Phase.IDLE;

   // Cycles IDLE -> CHAOS (characters flip to reversed order one by one) -> BROKEN (fully reversed) -> FIXING -> IDLE.
   public String display(String source, long nowMs) {
      // Null or blank input is returned as is, and phase state is left untouched.
      if (source == null || source.isBlank()) {
         return source;
      } else {
         if (!source.equals(this.lastSource)) {
            this.lastSource = source;
            this.phase = Phase.CHAOS;
            this.phaseStart = nowMs;
         }

         int len = source.length();
         long age = nowMs - this.phaseStart;
         switch (this.phase) {
            case IDLE:
               if (age >= IDLE_MS) {
                  this.phase = Phase.CHAOS;
                  this.phaseStart = nowMs;
               }
               return source;
            case CHAOS:
               // Each elapsed CHAR_MS flips one more trailing character, e.g. 300 ms gives 3.
               int flipped = (int)(age / CHAR_MS);
               if (flipped >= len) {
                  this.phase = Phase.BROKEN;
                  this.phaseStart = nowMs;
                  return reverse(source);
               }

               return glitchChar(blendToReversed(source, flipped), nowMs);
            case BROKEN:
               if (age >= BROKEN_HOLD_MS) {
                  this.phase = Phase.FIXING;
                  this.phaseStart = nowMs;
               }

               return reverse(source);
            case FIXING:
               int fixed = (int)(age / CHAR_MS);
               // Counts down from full reversal, e.g. 184 ms into FIXING a 5-character string
               // still has 3 flipped.
               int stillFlipped = len - fixed;
               if (stillFlipped <= 0) {
                  this.phase = Phase.IDLE;
                  this.phaseStart = nowMs;
                  return source;
               }

               return glitchChar(blendToReversed(source, stillFlipped), nowMs);
            default:
               throw new IncompatibleClassChangeError();
         }
      }
   }

   public boolean active() {
      return this.phase != Phase.IDLE;
   }

   public boolean broken() {
      return this.phase == Phase.BROKEN;
   }

   public float logoJitterX(long nowMs) {
      // Shakes within ±1.25 only during CHAOS.
      return this.phase != Phase.CHAOS ? 0.0F : (float)Math.sin(nowMs * 0.009) * 1.25F;
   }

   public boolean mirrorLogo() {
      return false;
   }

   private static String reverse(String value) {
      return new StringBuilder(value).reverse().toString();
   }

   // Replaces the last flippedCount characters with the matching tail of the reversed string.
   private static String blendToReversed(String source, int flippedCount) {
      int len = source.length();
      if (flippedCount <= 0) {
         return source;
      } else if (flippedCount >= len) {
         return reverse(source);
      } else {
         String reversed = reverse(source);
         // For "abcd" with 2 flipped this gives "ab" + "ba" = "abba".
         return source.substring(0, len - flippedCount) + reversed.substring(len - flippedCount);
      }
   }

   // Every third 180 ms tick, swaps one character for a glitch symbol.
   private static String glitchChar(String text, long nowMs) {
      if (text.length() < 2) {
         return text;
      } else {
         int tick = (int)(nowMs / 180L);
         if (tick % 3 != 0) {
            return text;
         } else {
            char[] chars = text.toCharArray();
            // Here tick % 3 is zero, so this picks the last character.
            int index = Math.max(0, chars.length - 1 - tick % 3);
            // floorMod keeps the symbol index in range even if tick has wrapped negative.
            chars[index] = GLITCH.charAt(Math.floorMod(tick + index, GLITCH.length()));
            return new String(chars);
         }
      }
   }

   private enum Phase {
      IDLE,
      CHAOS,
      BROKEN,
      FIXING
   }
}
