/*
 * Loads the gold and gem icons once, when the class is first used.
 */
package unnamed;

import coreLG.GameCanvas;

import javax.microedition.lcdui.Image;

public final class HudImages {
	public static Image goldIcon = GameCanvas.loadImage("/gui/gold.png");
	public static Image gemIcon = GameCanvas.loadImage("/gui/gem.png");
}
