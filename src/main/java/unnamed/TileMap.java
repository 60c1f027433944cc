package unnamed;

import coreLG.GameCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * A layer of 24x24 tiles. A map file holds its column and row counts (one byte each), then a
 * byte a tile, row by row; 0 is empty. Every map of a scene has one size.
 */
public final class TileMap {
	public static int colCount;
	public static int rowCount;
	public static int rowStride;
	public static int pixelWidth;
	public static int pixelHeight;
	public static Image tileImage = GameCanvas.loadImage("/map/tiles.png");
	public static Image[] itemImages = new Image[27];
	public byte[] tiles;

	static {
		Image items = GameCanvas.loadImage("/map/items.png");
		for (int i = 0; i < itemImages.length; ++i) {
			// The items sheet is 27 tiles of 24x24 in a single column.
			itemImages[i] = Image.createImage(items, 0, i * 24, 24, 24, 0);
		}
	}

	public final void load(String name) {
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/map/" + name));
			// Rows are stored back to back, so the row stride equals the column count.
			colCount = rowStride = in.readUnsignedByte();
			rowCount = in.readUnsignedByte();
			// Tile (c, r) is at r * colCount + c. A 20x15 map takes 300 bytes.
			this.tiles = new byte[colCount * rowCount];
			in.readFully(this.tiles);
			in.close();
			// Tiles are 24 pixels, so 20 columns make 480 pixels.
			pixelWidth = colCount * 24;
			pixelHeight = rowCount * 24;
		} catch (Exception e) {
			// A missing or short file is only printed. Sizes read before the failure stay set.
			e.printStackTrace();
		}
	}
}
