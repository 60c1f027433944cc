/*
 * Draws one line of text in a clipped box: text that fits is centered, and longer text scrolls.
 * The state is static, so only one scrolling text runs at a time, and passing a different string
 * or width restarts it.
 */
package unnamed;

public final class ScrollingText {
    /**
     * Pixels the text is shifted left; it goes negative while the text slides back in from the
     * right.
     */
    private static int scrollOffset = 0;
    private static int pauseCounter = 0;
    private static int textWidth = 0;
    private static boolean scrollPaused = false;
    private static String currentText = "";

    /**
     * Scrolls text wider than the box: waits 50 calls, scrolls left one pixel per call until fully
     * gone, then eases back from the right, and waits 50 calls at rest.
     */
    public static void drawScrollingText(GameGraphics g, String text, int x, int y, int width, int height, GameFont font) {
        // A new string or width puts the scroll back at the start with a fresh pause.
        if (textWidth != font.getWidth(text) || !currentText.equals(text)) {
            currentText = text;
            scrollOffset = 0;
            textWidth = font.getWidth(text);
            scrollPaused = false;
            pauseCounter = 0;
        }
        g.setClip(x, y, width, height);
        if (textWidth > width) {
            font.drawString(g, text, x - scrollOffset, y, 0);
        } else {
            font.drawString(g, text, x + (width / 2), y, 2);
        }
        coreLG.GameCanvas.resetClip(g);
        if (textWidth > width) {
            if (!scrollPaused) {
                pauseCounter++;
                if (pauseCounter > 50) {
                    scrollOffset++;
                    if (scrollOffset >= textWidth) {
                        pauseCounter = 0;
                        // Restarts off to the right: a 100-pixel box gives -70, and the half-steps
                        // below take it to -55, -33, then 0.
                        scrollOffset = 30 - width;
                        scrollPaused = true;
                        return;
                    }
                    return;
                }
                return;
            }
            if (scrollOffset < 0) {
                // Moves half the remaining distance toward 0 on each call.
                int diff = (width + scrollOffset) >> 1;
                scrollOffset += diff;
            }
            if (scrollOffset > 0) {
                scrollOffset = 0;
            }
            if (scrollOffset == 0) {
                pauseCounter++;
                if (pauseCounter == 50) {
                    pauseCounter = 0;
                    scrollPaused = false;
                }
            }
        }
    }
}
