/*
 * A Layer that counts down the ticks it is given. show() adds it to GameCanvas.layers, and paint()
 * draws it centred above its actor in the same coordinates as the actor.
 */
package unnamed;

import coreLG.GameCanvas;

/** A speech bubble over an actor for a number of ticks. */
public final class ChatBubble extends Layer {
	private Actor actor;
	private String text;

	public final void show(int ticks, Actor actor, String text) {
		this.ticks = ticks;
		this.actor = actor;
		this.text = text;
		GameCanvas.layers.addElement(this);
	}

	public final void paint(GameGraphics g) {
		GameFont f = GameFont.borderFont;
		int w = f.getWidth(this.text) + 8;
		int h = f.getHeight() + 4;
		// The bubble's bottom edge sits 80 px above the actor's feet.
		int top = this.actor.y - 80 - h;
		g.setColor(0xffffff);
		g.fillRect(this.actor.x - w / 2, top, w, h);
		// The tail runs from the bottom edge, down and to the left of the actor's x.
		g.drawLine(this.actor.x, top + h, this.actor.x - 4, top + h + 5);
		g.setColor(0);
		g.drawRect(this.actor.x - w / 2, top, w - 1, h - 1);
		f.drawString(g, this.text, this.actor.x, top + 2, 2);
	}
}
