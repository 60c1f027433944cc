/*
 * Pairs a colour with a system font so each draw sets both before drawing. The static instances
 * cover the uses in the UI, and several share a face and size and differ only in colour or style.
 * The align value picks an anchor from ANCHORS.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A coloured MIDP font. Align 0 is left, 1 right, 2 centre; y is the top of the text.
 */
public final class GameFont {
	public static GameFont defaultFont = new GameFont(0xffffff, Font.SIZE_SMALL, Font.STYLE_PLAIN);
	/**
	 * Aliases the same object as defaultFont, as smallOutlineFont does with borderFont.
	 */
	public static GameFont normalFont = defaultFont;
	public static GameFont nameFont = new GameFont(0xffffff, Font.SIZE_SMALL, Font.STYLE_PLAIN);
	public static GameFont highlightFont = new GameFont(0xffff00, Font.SIZE_SMALL, Font.STYLE_BOLD);
	public static GameFont titleFont = new GameFont(0xffd200, Font.SIZE_SMALL, Font.STYLE_BOLD);
	public static GameFont numberFont = new GameFont(0xffff00, Font.SIZE_SMALL, Font.STYLE_BOLD);
	public static GameFont smallFont = new GameFont(0xffffff, Font.SIZE_SMALL, Font.STYLE_PLAIN);
	public static GameFont borderFont = new GameFont(0, Font.SIZE_SMALL, Font.STYLE_PLAIN);
	public static GameFont outlineFont = new GameFont(0xffffff, Font.SIZE_SMALL, Font.STYLE_BOLD);
	public static GameFont smallOutlineFont = borderFont;
	/**
	 * Indexed by align; a value outside 0..2 throws.
	 */
	private static final int[] ANCHORS = { Graphics.LEFT, Graphics.RIGHT, Graphics.HCENTER };
	private final int color;
	private final Font font;

	private GameFont(int color, int size, int style) {
		this.color = color;
		// Font.getFont takes face, style, size, so the constructor's size and style are passed in
		// swapped order.
		this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
	}

	public final void drawString(GameGraphics g, String s, int x, int y, int align) {
		g.setColor(this.color);
		// TOP makes y the top of the text, whatever the horizontal anchor.
		g.drawString(s, this.font, x, y, Graphics.TOP | ANCHORS[align]);
	}

	/** Draws the text over a one-pixel border in the border font's colour. */
	public final void drawStringBorder(GameGraphics g, String s, int x, int y, int align,
			GameFont border) {
		// The four offset copies go down first and the main text on top, so a bordered string
		// costs five draws.
		border.drawString(g, s, x - 1, y, align);
		border.drawString(g, s, x + 1, y, align);
		border.drawString(g, s, x, y - 1, align);
		border.drawString(g, s, x, y + 1, align);
		this.drawString(g, s, x, y, align);
	}

	public final int getWidth(String s) {
		return this.font.stringWidth(s);
	}

	public final int getHeight() {
		return this.font.getHeight();
	}
}
