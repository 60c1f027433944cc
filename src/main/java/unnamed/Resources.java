/*
 * Holds the map scene's shared images, loaded once when the class is first used, along with the
 * effect layer and a pending-battle flag and queue.
 */
package unnamed;

import coreLG.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** Images and shared state of the map scene. */
public final class Resources {
	public static int[][] hintPositions;
	public static EffectLayer effectLayer;
	public static Image[] moveMarkers = new Image[2];
	public static Image cornerTopLeft = GameCanvas.loadImage("/gui/corner.png");
	/**
	 * All four corner fields refer to the same loaded image.
	 */
	public static Image cornerTopRight = cornerTopLeft;
	public static Image cornerBottomLeft = cornerTopLeft;
	public static Image cornerBottomRight = cornerTopLeft;
	public static Image hintArrow = GameCanvas.loadImage("/gui/arrow.png");
	public static Image selectArrow = hintArrow;
	public static boolean battlePending;
	public static Vector battleQueue = new Vector();

	static {
		Image markers = GameCanvas.loadImage("/gui/marker.png");
		// Cuts the marker sheet into two 12x12 frames stacked vertically, with frame i starting at
		// y = i * 12.
		for (int i = 0; i < 2; ++i) {
			moveMarkers[i] = Image.createImage(markers, 0, i * 12, 12, 12, 0);
		}
	}
}
