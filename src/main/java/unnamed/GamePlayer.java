package unnamed;

import coreLG.GameCanvas;

/**
 * A player, on the map (walk to a tapped point, targets) and in a match (turn state, moves
 * between positions the server sends).
 */
public final class GamePlayer extends Actor {
	public static AvatarInfo myInfo = new AvatarInfo();
	public Actor targetPlayer;
	public NpcCharacter targetNpc;
	public int selectedId = -1;
	public int state;
	public boolean isHidden;
	public boolean frozen;
	public boolean busy;
	public boolean immobile;
	public boolean walking;
	public boolean showDestMarker;
	public boolean isHighlighted;
	public boolean showStatus;
	public int destX;
	public int destY;
	/**
	 * -1 so that the first destination is always sent.
	 */
	private int sentX = -1;
	private int sentY = -1;
	public int nextX;
	public int nextY;
	public int lastX;
	public int lastY;
	public int moveTick;
	public boolean hasNextPosition;
	public boolean isWalking;
	public int walkTargetX;
	public int walkTargetY;
	public int walkStartX;
	public int walkStartY;
	public int mapId;
	public int avatarId;
	public int hp;
	public int maxHp;
	public int hpBarWidth;
	public byte team;
	public boolean isActive;
	public boolean isJumping;
	public boolean hasFired;
	public boolean useKeys;
	public boolean isWaiting;
	public boolean isHit;
	public boolean isDamaged;
	public boolean positionSent;
	public boolean isLocalControlled;
	public boolean pressLeft;
	public boolean pressUp;
	public boolean pressRight;
	public boolean pressDown;
	public float force;
	public float speedX;
	public float speedY;
	public int actionId = -1;
	public int defaultAction;

	public final void setup(int mapId, int x, boolean isComputer, int avatarId, int y, int hp) {
		this.mapId = mapId;
		// All three positions match, so no slide starts from an old place.
		this.x = this.lastX = this.nextX = x;
		this.y = this.lastY = this.nextY = y;
		this.isLocalControlled = !isComputer;
		this.avatarId = avatarId;
		this.hp = this.maxHp = hp;
		this.isHidden = false;
		// Runs after hp is set, since reset copies maxHp into hp.
		this.reset();
	}

	/** Back to the start of a match: full hp, no move, no turn. */
	public final void reset() {
		this.hp = this.maxHp;
		this.state = 0;
		this.isActive = false;
		this.isWaiting = false;
		this.hasNextPosition = false;
		this.isWalking = false;
		this.resetState();
	}

	/** Clears what a turn leaves behind. */
	public final void resetState() {
		this.isHit = false;
		this.isDamaged = false;
		this.isJumping = false;
		this.hasFired = false;
		this.force = 0.0f;
		this.speedX = 0.0f;
		this.speedY = 0.0f;
		this.setAction(this.defaultAction);
	}

	public final void setAction(int actionId) {
		this.actionId = actionId;
		this.ticks = 0;
	}

	/** Ends this player's turn: it waits for the next one with no key held. */
	public final void finishTurn() {
		// Held directions are cleared so none carries into the next turn.
		this.isWaiting = true;
		this.pressLeft = this.pressUp = this.pressRight = this.pressDown = false;
		this.setAction(this.defaultAction);
	}

	/** A match frame: slides from the last position to the next over 8 ticks, and walks. */
	public final void update() {
		// Whoever sets hasNextPosition must zero moveTick, or the slide ends at once. Sliding from
		// 0 to 40 gives 5 after one tick, 20 after four and 40 after eight.
		if (this.hasNextPosition) {
			++this.moveTick;
			this.x = this.lastX + (this.nextX - this.lastX) * this.moveTick / 8;
			this.y = this.lastY + (this.nextY - this.lastY) * this.moveTick / 8;
			if (this.moveTick >= 8) {
				this.lastX = this.x;
				this.lastY = this.y;
				this.hasNextPosition = false;
			}
		}
		if (this.isWalking && this.stepTo(this.walkTargetX, this.walkTargetY)) {
			this.isWalking = false;
		}
		this.tick();
		this.animate();
	}

	/**
	 * A map frame: walks to the tapped point (the focused actor sends each new one to the
	 * server) or to where the server says the player went.
	 */
	public final void updateActor() {
		if (this.walking) {
			if (this == PlayerManager.getFocusedActor()
					&& (this.destX != this.sentX || this.destY != this.sentY)) {
				this.sentX = this.destX;
				this.sentY = this.destY;
				GameService.getInstance().sendPosition((short) this.destX, (short) this.destY);
			}
			if (this.stepTo(this.destX, this.destY)) {
				this.walking = false;
				// state is 1 while walking and returns to 0 on arrival.
				this.state = 0;
			}
		}
		// Server moves on the map step 4 px a frame here, not over 8 ticks as in a match.
		if (this.hasNextPosition && this.stepTo(this.nextX, this.nextY)) {
			this.hasNextPosition = false;
		}
		this.tick();
		this.animate();
	}

	/** Walks 4 px toward the point, facing the way it goes; true once there. */
	private boolean stepTo(int tx, int ty) {
		if (tx != this.x) {
			this.facing = tx > this.x ? 2 : 0;
		}
		// At most 4 px per frame on each axis, so a 10 px gap takes 4, 4, then 2. A purely
		// vertical move keeps the facing.
		this.x += Math.max(-4, Math.min(4, tx - this.x));
		this.y += Math.max(-4, Math.min(4, ty - this.y));
		return this.x == tx && this.y == ty;
	}

	/**
	 * Map keys: # cycles the target, * picks the nearest NPC, fire opens the target's menu and
	 * the arrows walk a tile.
	 */
	public final void processInput() {
		boolean[] keys = GameCanvas.keys;
		if (keys[11]) {
			// Keys are consumed so nothing later in this frame acts on them.
			keys[11] = false;
			this.selectedId = MapScreen.selectTarget(this.selectedId);
		}
		if (keys[10]) {
			keys[10] = false;
			this.selectedId = MapScreen.selectNearestNpc();
		}
		if (keys[5]) {
			keys[5] = false;
			if (this.selectedId != -1) {
				Actor.onSelected();
			}
		}
		// One tile is 24 px. Left wins over right and up over down, and the keys are ignored while
		// already walking.
		int dx = keys[4] ? -24 : keys[6] ? 24 : 0;
		int dy = keys[2] ? -24 : keys[8] ? 24 : 0;
		if ((dx != 0 || dy != 0) && !this.walking && this.canMove() && !this.immobile) {
			this.destX = this.x + dx;
			this.destY = this.y + dy;
			this.walking = true;
			this.state = 1;
			Camera.followPlayer();
		}
	}

	public final boolean canMove() {
		// State 5 blocks moving, just as frozen and busy do.
		return !this.frozen && !this.busy && this.state != 5;
	}

	public final void draw(GameGraphics g) {
		if (!this.isHidden) {
			this.drawAt(g, this.x, this.y);
		}
	}

	/** The hp bar under the feet in a match. */
	public final void drawEffects(GameGraphics g, int x, int y) {
		if (this.maxHp > 0) {
			g.setColor(0xe02020);
			// The bar width comes from hpBarWidth; with maxHp 0 nothing is drawn.
			g.fillRect(x - 12, y + 2, this.hpBarWidth, 3);
		}
	}

	public final void drawDebugInfo(GameGraphics g, int x, int y) {
		// For example "0/-1 s1": slot, player id, then state.
		GameFont.smallFont.drawString(g, this.slotIndex + "/" + this.playerId + " s" + this.state,
				x, y, 0);
	}
}
