/*
 * Represents an NPC on the map: the constructor fixes its id, position, direction value and body
 * parts and names ids 0 to 3, tick animates before the base tick, and render draws the body with a
 * name label, adding a bobbing selection arrow when the focused actor has selected this id.
 */
package unnamed;

public final class NpcCharacter extends Actor {
	public AvatarInfo avatarInfo;
	public int npcId;
	public int direction;
	public int avatarId;

	public NpcCharacter(int npcId, int x, int y, int direction,
			int avatarId, short headPart, short bodyPart, short legPart) {
		this.npcId = npcId;
		this.avatarId = avatarId;
		new StringBuffer("npc avatar= ").append(this.avatarId);
		Utils.trace();
		this.x = x;
		this.y = y;
		this.direction = direction;
		// Ids outside 0 to 3 keep the name inherited from Actor.
		switch (npcId) {
		case 0:
			this.name = "Quân nhu";
			break;
		case 1:
			this.name = "Tình báo";
			break;
		case 2:
			this.name = "Đội trưởng";
			break;
		case 3:
			this.name = "Chỉ huy";
		}

		this.headPart = headPart;
		this.bodyPart = bodyPart;
		this.legPart = legPart;
		this.extraPart = -1;
	}

	public final void tick() {
		this.animate();
		super.tick();
	}

	public final void render(GameGraphics g) {
		boolean selected = false;
		// Matches on npcId rather than on the targeted object itself; a selected name is drawn 20
		// px higher to clear the arrow.
		if (PlayerManager.getFocusedActor().targetNpc != null
				&& PlayerManager.getFocusedActor().selectedId != -1
				&& PlayerManager.getFocusedActor().selectedId == this.npcId) {
			selected = true;
			g.drawImage(Resources.selectArrow, this.x, this.y - 60
					+ PlayerManager.bobOffset, 3);
		}

		this.drawAt(g, this.x, this.y);
		if (selected) {
			GameFont.outlineFont.drawString(g, this.name, this.x,
					this.y - 65 - GameFont.defaultFont.getHeight(), 2);
		} else {
			GameFont.outlineFont.drawString(g, this.name, this.x,
					this.y - 45 - GameFont.defaultFont.getHeight(), 2);
		}
	}
}
