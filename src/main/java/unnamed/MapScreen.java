/*
 * Runs the overworld map screen: it loads a tile map and an item map, ticks and draws NPCs,
 * players and short-lived line effects, turns pointer and key input into targeting, walking,
 * camera panning and chat, and dispatches menu command codes to the game service, lobby and
 * settings. State is shared through statics: npcList and PlayerManager hold what is targeted and
 * drawn, menuState picks a hint-arrow position and times out in update, and Camera is moved by
 * handleInput and clamped in update. loadResources must run before render, which reads both maps'
 * tile arrays, and update and render expect PlayerManager to have a focused actor.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.MyMidlet;

import java.util.Random;

public final class MapScreen extends GameScreen implements CommandHandler {
	public static TileMap mainMap;
	private static TileMap itemMap;
	/**
	 * Fixed pool of 100 line-effect slots; null marks a free slot, update fills the first free one
	 * and frees dead ones, and render draws every non-null one.
	 */
	private Effect[] effects;
	private Camera cameraController;
	public static PlayerManager world;
	public static NamedVector npcList;
	/**
	 * Counts down by one per update to zero; showMessage restarts it at cooldownDuration (140)
	 * only once it has reached zero.
	 */
	private static int cooldown;
	private static int cooldownDuration;
	public static byte pendingType;
	public static byte pendingFlag;
	/**
	 * Updates spent in manual pan mode without a drag; past 25 the camera returns to following the
	 * player.
	 */
	private int idleTicks;
	/**
	 * Pointer position from the previous drag step, so each drag step moves the camera only by the
	 * new delta.
	 */
	private int lastTouchX;
	private int lastTouchY;
	private int dragCount;
	/**
	 * Counts updates while the destination marker shows; render also alternates the marker image
	 * on its parity.
	 */
	private int blinkTick;
	/**
	 * Cycles 0 to 5, advancing only on even frame counts, so one cycle spans 12 frames.
	 */
	private int animFrame;
	/**
	 * Time of a first tap waiting for a second one; 0 means none is pending.
	 */
	public long lastTapTime;
	/**
	 * Camera position saved at the first tap, used to map the second tap into world coordinates.
	 */
	private int tapOffsetX;
	private int tapOffsetY;
	/**
	 * Refills by 5 per update and is capped at 100.
	 */
	private int energy;
	/**
	 * Counts updates while menuState is set to something other than 4; past 10 it resets menuState
	 * to -1.
	 */
	private int statusTimer;
	/**
	 * Index into Resources.hintPositions for the hint arrow drawn on touch screens; -1 means no
	 * arrow. Values 4, 5 and 6 also make handleInput return before panning, walking, taps and the
	 * menu key.
	 */
	public static int menuState;
	/**
	 * Gates only the spawning in update; effects already alive keep stepping and drawing when it
	 * is cleared.
	 */
	public static boolean lineEffects;
	private static Random random = new Random();

	static {
		new NamedVector("chatList");
		npcList = new NamedVector("vNpc");
		cooldownDuration = 140;
		menuState = -1;
	}

	/**
	 * Builds a fresh PlayerManager with empty actor slots and an empty effect pool, and starts the
	 * camera following the player. Hint positions are computed from the screen size at this
	 * moment.
	 */
	public MapScreen() {
		world = new PlayerManager();
		PlayerManager.allocateArrays();
		PlayerManager.actors = new GamePlayer[PlayerManager.MAX_SLOTS];
		this.effects = new Effect[100];
		Camera.mode = 1;
		this.cameraController = new Camera();
		Camera.followPlayer();
		boolean touch = GameCanvas.touchScreen;
		// Rows 0 to 11 are x,y anchors for the hint arrow, indexed by menuState; many are offsets
		// from the right or bottom edge, e.g. row 4 on a 240x320 screen is (221, 303). Rows 12 to
		// 15 are empty.
		Resources.hintPositions = new int[][] { { GameScreen.width - 58, 12 },
				{ GameScreen.width - 14, 10 }, { GameScreen.width - 16, 12 },
				{ 13, 9 }, { GameScreen.width - 19, GameScreen.height - 17 },
				{ 17, GameScreen.height - 17 }, { 49, GameScreen.height - 17 },
				{ GameScreen.width - 58, 12 }, { GameScreen.width - 20, GameScreen.height - 53 },
				{ GameScreen.width - 50, GameScreen.height - 40 }, { GameScreen.width - 17, 12 },
				{ 29, 130 }, new int[0], new int[0], new int[0],
				new int[0] };
	}

	/**
	 * Loads both maps; render reads itemMap.tiles without a null check, so this must run before
	 * the first render.
	 */
	public final void loadResources() {
		Background.init(15);
		Resources.effectLayer = new EffectLayer();
		(mainMap = new TileMap()).load("map0");
		(itemMap = new TileMap()).load("itemmap0");
	}

	/**
	 * Advances the focused actor's target to the next candidate and returns its id: an actor slot
	 * index when a player is chosen, an npcId when an NPC is chosen, or -1 when nothing qualifies.
	 * index is the id returned by the previous call. Eligible actors are non-null, not the focused
	 * actor and not in state 5. The order runs through NPCs in list order, then actor slots from
	 * 0, then wraps back to the first NPC.
	 */
	public static int selectTarget(int index) {
		// With no selection and some NPCs present, dropping the player target forces the NPC
		// branch below, so cycling starts from the NPCs.
		if (PlayerManager.getFocusedActor().selectedId == -1
				&& npcList.size() > 0) {
			PlayerManager.getFocusedActor().targetPlayer = null;
		}

		if (PlayerManager.getFocusedActor().targetPlayer != null) {
			int i;
			// Takes the first eligible slot above the current one; e.g. targeting slot 3 with
			// slots 5 and 8 eligible selects and returns 5.
			for (i = 0; i < 100; ++i) {
				if (i > index
						&& PlayerManager.actors[i] != null
						&& PlayerManager.actors[i] != PlayerManager
								.getFocusedActor()
						&& PlayerManager.actors[i].state != 5) {
					PlayerManager.getFocusedActor().targetPlayer = PlayerManager.actors[i];
					PlayerManager.getFocusedActor().targetNpc = null;
					return i;
				}
			}

			// No later eligible actor, so cycling wraps to the first NPC.
			if (npcList.size() > 0) {
				NpcCharacter npc = (NpcCharacter) npcList.elementAt(0);
				PlayerManager.getFocusedActor().targetNpc = npc;
				PlayerManager.getFocusedActor().targetPlayer = null;
				return npc.npcId;
			} else {
				return -1;
			}
		} else {
			int i = 0;
			if (npcList.size() == 0) {
				return -1;
			} else {
				NpcCharacter npc;
				// With index -1 or only one NPC in the list, the first NPC is chosen.
				if (index != -1 && npcList.size() != 1) {
					int j;
					// Finds the list position of the current NPC; if its npcId is absent, i stays
					// 0 and the second NPC is chosen below. E.g. npcIds [0, 1, 2] with index 1
					// give i = 1 and select npcId 2.
					for (j = 0; j < npcList.size(); ++j) {
						npc = (NpcCharacter) npcList.elementAt(j);
						if (npc.npcId == index) {
							i = j;
							break;
						}
					}

					// The current NPC is last in the list, so move on to the first eligible actor
					// slot from 0, falling back to the first NPC when no actor qualifies.
					if (i == npcList.size() - 1) {
						for (j = 0; j < 100; ++j) {
							if (PlayerManager.actors[j] != null
									&& PlayerManager.actors[j] != PlayerManager
											.getFocusedActor()
									&& PlayerManager.actors[j].state != 5) {
								PlayerManager.getFocusedActor().targetPlayer = PlayerManager.actors[j];
								PlayerManager.getFocusedActor().targetNpc = null;
								return j;
							}
						}

						if (npcList.size() > 0) {
							npc = (NpcCharacter) npcList.elementAt(0);
							PlayerManager.getFocusedActor().targetNpc = npc;
							PlayerManager.getFocusedActor().targetPlayer = null;
							return npc.npcId;
						} else {
							return -1;
						}
					}

					// The first position past i is i + 1, which exists because i is not the last
					// position at this point.
					for (j = 0; j < npcList.size(); ++j) {
						if (j > i) {
							npc = (NpcCharacter) npcList.elementAt(j);
							PlayerManager.getFocusedActor().targetNpc = npc;
							PlayerManager.getFocusedActor().targetPlayer = null;
							return npc.npcId;
						}
					}

					return -1;
				} else {
					npc = (NpcCharacter) npcList.elementAt(0);
					PlayerManager.getFocusedActor().targetNpc = npc;
					PlayerManager.getFocusedActor().targetPlayer = null;
					return npc.npcId;
				}
			}
		}
	}

	/**
	 * Targets the NPC closest to the focused actor by straight-line distance truncated to int and
	 * returns its npcId, or clears both targets and returns -1 when the list holds no non-null
	 * NPC. Ties keep the earlier NPC because only a strictly smaller distance replaces it. E.g.
	 * with the actor at (0, 0) and NPCs at (30, 40) and (60, 0), distances 50 and 60 select the
	 * first.
	 */
	public static int selectNearestNpc() {
		int count = 0;
		int nearestDistance = 0;
		int index = 0;
		Actor mp = PlayerManager.getFocusedActor();
		NpcCharacter e;
		for (int n = 0; n < npcList.size(); ++n) {
			if ((e = (NpcCharacter) npcList.elementAt(n)) != null) {
				++count;
				int distance = (int) Math.abs(Math.sqrt((mp.x - e.x)
						* (mp.x - e.x) + (mp.y - e.y)
						* (mp.y - e.y)));
				// The first non-null NPC seeds the minimum, whatever its distance.
				if (count == 1) {
					nearestDistance = distance;
					index = n;
				} else if (distance < nearestDistance) {
					nearestDistance = distance;
					index = n;
				}
			}
		}

		if (count > 0) {
			PlayerManager.getFocusedActor().targetNpc = (NpcCharacter) npcList
					.elementAt(index);
			PlayerManager.getFocusedActor().targetPlayer = null;
			return ((NpcCharacter) npcList.elementAt(index)).npcId;
		} else {
			PlayerManager.getFocusedActor().targetPlayer = null;
			PlayerManager.getFocusedActor().targetNpc = null;
			return -1;
		}
	}

	/**
	 * Processes one frame of input in a fixed order: taps on the HUD corners, tap selection of
	 * NPCs and actors, the focused actor's own input, then on touch screens drag-panning and
	 * tap-to-walk, then double-tap selection and the menu key. Most handled gestures clear the
	 * GameCanvas flag they used so later steps in the same frame don't act on it again.
	 */
	public final void handleInput() {
		if (PlayerManager.getFocusedActor() == null) {
			return;
		}

		NpcCharacter npc;
		if (GameCanvas.pointerReleased) {
			// A tap on the 30x30 area just below the top-right corner opens the inbox, but only
			// with unread messages and the side panel hidden.
			if (GameCanvas.sidePanel.unreadCount > 0
					&& !GameCanvas.sidePanel.visible
					&& GameCanvas
							.pointerIn(GameCanvas.screenWidth - 30, 20, 30, 30)
					&& GameCanvas.pointerPressed) {
				GameCanvas.pointerPressed = false;
				GameCanvas.sidePanel.openInbox();
				GameCanvas.sidePanel.refresh();
				GameCanvas.pointerReleased = false;
				return;
			}

			// A tap on the 26x66 strip at the top-left opens the main side panel and sets
			// menuState 3 for the hint arrow.
			if (GameCanvas.pointerIn(0, 0, 26, 66)
					&& !GameCanvas.sidePanel.visible) {
				GameCanvas.sidePanel.openMain();
				GameCanvas.sidePanel.refresh();
				menuState = 3;
				GameCanvas.pointerReleased = false;
				return;
			}

			// A tap on the 35x20 area at the top-right opens the chat dialog unless another dialog
			// is up; its OK button issues command 1, which sends the typed text, and its close
			// button command 4. The release is consumed either way.
			if (GameCanvas
					.pointerIn(GameScreen.width - 35, 0, 35, 20)) {
				if (GameCanvas.dialog == null) {
					(GameCanvas.inputDialog = new InputDialog()).setup(
							"Chat",
							new MenuCommand(Texts.ok(), this,
									1, null),
							new MenuCommand(Texts.closeText(), this,
									4, null), 0);
					GameCanvas.inputDialog.show();
					if (GameCanvas
							.touchScreen
							&& GameGraphics.scaleFactor > 1) {
						GameCanvas.inputDialog.textField.openNativeEditor();
					}

					menuState = 1;
				}

				GameCanvas.pointerReleased = false;
				return;
			}
		}

		int i;
		if (GameCanvas.pointerPressed) {
			// Hit boxes are 20 wide and 40 tall, centred on the character's x and ending at its y,
			// tested against the pointer in world coordinates (screen position plus camera).
			for (i = 0; i < npcList.size(); ++i) {
				npc = (NpcCharacter) npcList.elementAt(i);
				boolean hit;
				if (Utils
						.pointInRect(GameCanvas.pointerX
								+ Camera.x,
								GameCanvas.pointerY
										+ Camera.y,
								npc.x - 10,
								npc.y - 40, 20, 40)) {
					PlayerManager.getFocusedActor().targetPlayer = null;
					PlayerManager.getFocusedActor().targetNpc = npc;
					PlayerManager.getFocusedActor().selectedId = npc.npcId;
					hit = true;
				} else {
					hit = false;
				}

				if (hit) {
					// Clearing pointerPressed stops the tap-to-walk step below from also treating
					// this tap as a move.
					GameCanvas.pointerPressed = false;
					break;
				}
			}

			// This loop still runs after an NPC hit, so a visible actor overlapping the same point
			// takes the selection; hidden actors are skipped.
			for (i = 0; i < 100; ++i) {
				if (PlayerManager.actors[i] != null
						&& !PlayerManager.actors[i].isHidden) {
					Actor pl = PlayerManager.actors[i];
					boolean hit;
					if (Utils
							.pointInRect(GameCanvas.pointerX
									+ Camera.x,
									GameCanvas.pointerY
											+ Camera.y,
									pl.x - 10,
									pl.y - 40, 20, 40)) {
						PlayerManager.getFocusedActor().targetNpc = null;
						PlayerManager.getFocusedActor().targetPlayer = pl;
						PlayerManager.getFocusedActor().selectedId = pl.slotIndex;
						hit = true;
					} else {
						hit = false;
					}

					if (hit) {
						GameCanvas.pointerPressed = false;
						break;
					}
				}
			}
		}

		// menuState 4, 5 or 6 stops here, after the actor's own input, skipping panning, walking,
		// double taps and the menu key.
		PlayerManager.getFocusedActor().processInput();
		if (menuState == 5 || menuState == 6
				|| menuState == 4) {
			return;
		}

		if (GameCanvas.touchScreen) {
			// A frozen or busy actor ignores touch panning, walking, double taps and the menu key
			// for this frame.
			if (PlayerManager.getFocusedActor().frozen) {
				return;
			}

			if (PlayerManager.getFocusedActor().busy) {
				return;
			}

			// Touch-down anchors a possible drag at the current pointer.
			if (GameCanvas.pointerDown) {
				GameCanvas.pointerDown = false;
				this.dragCount = 0;
				this.lastTouchX = GameCanvas.pointerX;
				this.lastTouchY = GameCanvas.pointerY;
			}

			// dragging pans the camera
			if (GameCanvas.pointerDragged) {
				// The camera target moves opposite to the finger, so dragging 10 px right lowers
				// targetX by 10 and the map follows the finger. Mode 9 marks manual panning for
				// the idle check below.
				int dx = GameCanvas.pointerX
						- this.lastTouchX;
				int dy = GameCanvas.pointerY
						- this.lastTouchY;
				this.idleTicks = 0;
				Camera.mode = 9;
				this.lastTouchX = GameCanvas.pointerX;
				this.lastTouchY = GameCanvas.pointerY;
				++this.dragCount;
				Camera.targetX -= dx;
				Camera.targetY -= dy;
			}

			// After 26 updates in mode 9 with no drag in between, the camera goes back to
			// following the player.
			if (Camera.mode == 9) {
				if (!GameCanvas.pointerDragged) {
					++this.idleTicks;
					if (this.idleTicks > 25) {
						this.idleTicks = 0;
						Camera.followPlayer();
					}
				}
			}

			if (PlayerManager.getFocusedActor().canMove()) {
				// A completed tap sets the walk destination in world coordinates and restarts
				// camera following; the release is consumed even when the actor is immobile, so
				// the double-tap step below sees nothing.
				if (GameCanvas.pointerReleased
						&& GameCanvas.pointerPressed) {
					if (!PlayerManager.getFocusedActor()
							.immobile) {
						PlayerManager.getFocusedActor().destX = GameCanvas.pointerX
								+ Camera.x;
						PlayerManager.getFocusedActor().destY = GameCanvas.pointerY
								+ Camera.y;
						PlayerManager.getFocusedActor().showDestMarker = true;
						PlayerManager.getFocusedActor().state = 1;
						PlayerManager.getFocusedActor().walking = true;
						Camera.followPlayer();
					}

					GameCanvas.pointerReleased = false;
				}
			}
		}

		// a second tap within 300 ms selects the actor or NPC under the pointer
		if (GameCanvas.dialog == null
				&& PlayerManager.getFocusedActor() != null) {
			long now = System.currentTimeMillis();
			// A first tap older than 300 ms is dropped together with any pending press.
			if (this.lastTapTime != 0L
					&& now - this.lastTapTime > 300L) {
				this.lastTapTime = 0L;
				GameCanvas.pointerDown = false;
				GameCanvas.pointerPressed = false;
			}

			if (GameCanvas.pointerReleased) {
				// lastTapTime starts at 0, so a first tap always lands in the else branch, which
				// records the time and camera. A second release within 300 ms is mapped with the
				// camera saved at the first tap.
				if (now - this.lastTapTime < 300L) {
					this.lastTapTime = 0L;
					int tapX = GameCanvas.pointerX
							+ this.tapOffsetX;
					int tapY = GameCanvas.pointerY
							+ this.tapOffsetY;
					int j;
					// Neither loop stops at a hit, so every overlapping candidate calls
					// Actor.onSelected and the last one matched keeps the target; an NPC wins over
					// an actor at the same point.
					for (j = 0; j < PlayerManager.actors.length; ++j) {
						if (PlayerManager.actors[j] != null
								&& Utils
										.pointInRect(tapX,
												tapY,
												PlayerManager.actors[j].x - 10,
												PlayerManager.actors[j].y - 40,
												20,
												40)) {
							PlayerManager.getFocusedActor().targetPlayer = PlayerManager.actors[j];
							PlayerManager.getFocusedActor().targetNpc = null;
							PlayerManager.getFocusedActor().selectedId = j;
							Actor.onSelected();
						}
					}

					for (j = 0; j < npcList.size(); ++j) {
						npc = (NpcCharacter) npcList
								.elementAt(j);
						if (npc != null
								&& Utils
										.pointInRect(tapX,
												tapY,
												npc.x - 10,
												npc.y - 40, 20, 40)) {
							PlayerManager.getFocusedActor().targetPlayer = null;
							PlayerManager.getFocusedActor().targetNpc = npc;
							PlayerManager.getFocusedActor().selectedId = npc.npcId;
							Actor.onSelected();
						}
					}
				} else {
					this.lastTapTime = now;
					this.tapOffsetX = Camera.x;
					this.tapOffsetY = Camera.y;
				}

				GameCanvas.pointerReleased = false;
			}
		}

		// Key 12 opens the main side panel and clears all keys; on that frame the base class input
		// handling is skipped.
		if (GameCanvas.keys[12]) {
			GameCanvas.sidePanel.openMain();
			GameCanvas.sidePanel.refresh();
			GameCanvas.clearKeys();
		} else {
			super.handleInput();
		}
	}

	/**
	 * Advances one frame of world state: background, NPCs, HUD timers, the line-effect pool, then
	 * actors, the effect layer, popups and the camera, which is clamped last with bounds 24 to
	 * pixelWidth - 24 and 0 to pixelHeight - 24 so this frame's camera move stays inside them.
	 */
	public final void update() {
		Background.update();
		Background.animate();

		int i = 0;
		while (i < npcList.size()) {
			((NpcCharacter) npcList.elementAt(i)).tick();
			++i;
		}

		// Any menuState except 4 falls back to -1 on the 11th counted update, which removes the
		// hint arrow.
		if (menuState != -1 && menuState != 4) {
			++this.statusTimer;
			if (this.statusTimer > 10) {
				this.statusTimer = 0;
				menuState = -1;
			}
		}

		// The destination marker stays up for at most 8 updates before it is hidden and the
		// counter restarts.
		if (PlayerManager.getFocusedActor().showDestMarker) {
			++this.blinkTick;
			if (this.blinkTick > 7) {
				this.blinkTick = 0;
				PlayerManager.getFocusedActor().showDestMarker = false;
			}
		}

		if (cooldown > 0) {
			--cooldown;
		}

		// Adds 5 and then caps, e.g. 98 becomes 103 and is cut back to 100.
		if (this.energy < 100) {
			this.energy += 5;
		}

		if (this.energy > 100) {
			this.energy = 100;
		}

		if (GameCanvas.frameCount % 2 == 0) {
			++this.animFrame;
			if (this.animFrame > 5) {
				this.animFrame = 0;
			}
		}

		// With the "effect" setting on, a line effect starts in a free slot every other frame.
		if (lineEffects && GameCanvas.frameCount % 2 == 0) {
			for (i = 0; i < this.effects.length; ++i) {
				if (this.effects[i] == null) {
					// A new effect starts at the top edge of the view at a random x, with depth 0
					// to 7 and fixed angle 100. Speed is 8 times the Utils.cos and Utils.sin
					// values shifted right by 10 (divided by 1024), and lifeTime is the screen
					// height over 8, e.g. 40 updates on a 320-pixel-tall screen.
					Effect e = this.effects[i] = new Effect();
					e.x = Camera.x + random.nextInt(GameScreen.width);
					e.y = Camera.y;
					e.depth = random.nextInt(8);
					e.angle = 100;
					e.speedX = Utils.cos(e.angle) * 8 >> 10;
					e.speedY = Utils.sin(e.angle) * 8 >> 10;
					e.lifeTime = GameScreen.height / 8;
					// Only one effect is spawned per call.
					break;
				}
			}
		}

		// An effect steps and loses one lifeTime per update; at 0 it is marked dead, and the next
		// update frees its slot, so a slot can be reused lifeTime + 2 updates after spawning.
		for (i = 0; i < this.effects.length; ++i) {
			if (this.effects[i] != null) {
				if (this.effects[i].dead) {
					this.effects[i] = null;
				} else {
					Effect effect = this.effects[i];
					if (effect.lifeTime <= 0) {
						effect.dead = true;
					} else {
						effect.step();
						if (effect.lifeTime > 0) {
							--effect.lifeTime;
						}
					}
				}
			}
		}

		PlayerManager.updateActors();
		Resources.effectLayer.update();
		Popups.update();
		this.cameraController.update();
		Camera.clamp(24, TileMap.pixelWidth - 24,
				0, TileMap.pixelHeight - 24);
	}

	/**
	 * Draws the frame back to front: black fill and background, then after Camera.apply the tile
	 * map, item map, NPCs, line effects, actors, destination marker, non-dialog layers, popups and
	 * the effect layer, then in screen space the HUD.
	 */
	public final void render(GameGraphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameScreen.width,
				GameScreen.height);
		Background.draw(graphics);
		if (!GameCanvas.sidePanel.visible) {
			GameCanvas.drawBackdrop(graphics);
		}

		Camera.apply(graphics);
		// Stored tile values are 1-based with 0 for empty; the tile image is a vertical strip of
		// 24x24 cells, so value 3 draws the cell at source y 48 into column i, row j.
		if (mainMap.tiles != null) {
			for (int i = 0; i < TileMap.colCount; ++i) {
				for (int j = 0; j < TileMap.rowCount; ++j) {
					int id = mainMap.tiles[j
							* TileMap.rowStride + i] - 1;
					if (id != -1) {
						graphics.drawRegion(
								TileMap.tileImage,
								0, id * 24, 24, 24, 0, i
										* 24, j * 24, 0);
					}
				}
			}
		}

		// Item values 0 and 1 draw nothing: 0 gives id -1 and 1 fails the id - 1 >= 0 test.
		for (int i = 0; i < TileMap.colCount; ++i) {
			for (int j = 0; j < TileMap.rowCount; ++j) {
				int id = itemMap.tiles[j * TileMap.rowStride
						+ i] - 1;
				if (id != -1) {
					if (id - 1 >= 0) {
						// some item ids are drawn with another item's image
						int index = id + 1;
						switch (index) {
						case 10:
							id = 27;
							break;
						case 11:
							id = 9;
							break;
						case 12:
							id = 7;
							break;
						case 13:
							id = 10;
							break;
						default:
							id = index;
						}

						graphics.drawImage(
								TileMap.itemImages[id - 1], i * 24, j * 24 + 24,
								Utils.anchorBottomLeft);
					}
				}
			}
		}

		int i;
		for (i = 0; i < npcList.size(); ++i) {
			((NpcCharacter) npcList.elementAt(i)).render(graphics);
		}

		for (i = 0; i < this.effects.length; ++i) {
			if (this.effects[i] != null) {
				Effect eff = this.effects[i];
				int endX = 5;
				int endY = 5;
				// The position is scaled away from the origin by depth/depthScale, so depth 0
				// leaves it unchanged; the line runs 5 units along the effect angle in the same
				// fixed-point form as its speed, drawn in white (0xFFFFFF).
				eff.screenX = eff.x
						+ eff.x * eff.depth / Particle.depthScale;
				eff.screenY = eff.y
						+ eff.y * eff.depth / Particle.depthScale;
				endX = eff.screenX
						+ (Utils.cos(eff.angle) * endX >> 10);
				endY = eff.screenY
						+ (Utils.sin(eff.angle) * endY >> 10);
				graphics.setColor(16777215);
				graphics.drawLine(eff.screenX, eff.screenY, endX,
						endY);
			}
		}

		PlayerManager.drawActors(graphics);
		// Alternates between two marker images as blinkTick changes parity.
		if (PlayerManager.getFocusedActor().showDestMarker) {
			graphics.drawImage(
					Resources.moveMarkers[this.blinkTick % 2],
					PlayerManager.getFocusedActor().destX,
					PlayerManager.getFocusedActor().destY, 3);
		}

		for (i = 0; i < GameCanvas.layers.size(); ++i) {
			Layer layer = (Layer) GameCanvas.layers
					.elementAt(i);
			// Dialog layers are left out of this camera-space pass.
			if (!(layer instanceof DialogLayer)) {
				layer.paint(graphics);
			}
		}

		Popups.draw(graphics);
		Resources.effectLayer.draw(graphics);
		// Undoes the camera translation and resets the clip so the HUD is drawn in screen
		// coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, GameScreen.width,
				GameScreen.height);
		GameFont font = GameFont.numberFont;
		GameFont border = GameFont.outlineFont;
		int centerX = GameCanvas.halfWidth;
		// Gold sits left of the screen centre and gems right of it, each text drawn 22 px right of
		// its icon.
		graphics.drawImage(HudImages.goldIcon, centerX - 50, 2, 0);
		font.drawStringBorder(graphics, MyMidlet.profile.goldText, centerX - 28, 4, 0, border);
		graphics.drawImage(HudImages.gemIcon, centerX + 40, 2, 0);
		font.drawStringBorder(graphics, MyMidlet.profile.gemText, centerX + 62, 4, 0, border);
		if (GameCanvas.touchScreen) {
			graphics.drawImage(
					Resources.cornerBottomLeft, 0,
					GameScreen.height, Utils.anchorBottomLeft);
			graphics.drawImage(Resources.cornerBottomRight,
					GameScreen.width,
					GameScreen.height, Utils.anchorBottomRight);
			graphics.drawImage(Resources.cornerTopRight,
					GameScreen.width, 0,
					Utils.anchorTopRight);
			graphics.drawImage(Resources.cornerTopLeft, 0, 0, 0);
		} else if (PlayerManager.isCurrentPlayerActive()) {
			graphics.drawRegion(
					Resources.cornerTopLeft, 0, 0, 35,
					20, 1, 0, GameScreen.height - 20, 0);
		}

		// The hint arrow is drawn at the row of hintPositions chosen by menuState.
		if (GameCanvas.touchScreen && menuState != -1
				&& Camera.mode != 0) {
			graphics.drawImage(Resources.hintArrow,
					Resources.hintPositions[menuState][0],
					Resources.hintPositions[menuState][1], 3);
		}

		// The unread badge sits near the top-right area that handleInput treats as the inbox
		// button.
		if (GameCanvas.sidePanel.unreadCount > 0
				&& !GameCanvas.sidePanel.visible) {
			graphics.drawImage(HudState.notifyIcon,
					GameCanvas.screenWidth - 5, 25, Utils.anchorTopRight);
			GameFont.smallFont.drawStringBorder(graphics, "" + GameCanvas.sidePanel.unreadCount,
					GameCanvas.screenWidth - 28, 27, 1, GameFont.smallOutlineFont);
		}
	}

	/**
	 * Shows a chat bubble over the actor at actorIdx when that index isn't -1 and the actor
	 * exists, and starts the 140-update cooldown only if the previous one has run out, so repeated
	 * messages don't extend it.
	 */
	public static void showMessage(int actorIdx, String text) {
		Actor actor;
		if (actorIdx != -1
				&& (actor = PlayerManager.getActorAt(actorIdx)) != null) {
			new ChatBubble().show(90, actor,
					text);
		}

		if (cooldown == 0) {
			cooldown = cooldownDuration;
		}

	}

	/**
	 * Any key other than 10 or a control key, pressed while no list menu, side panel or dialog is
	 * open and camera mode isn't 0, opens the chat dialog and passes that key to it. The base
	 * class sees the key in every case.
	 */
	public final void onKeyPressed(int keyCode) {
		if (!GameCanvas.listMenu.visible
				&& !GameCanvas.sidePanel.visible
				&& keyCode != 10
				&& GameCanvas.dialog == null
				&& Camera.mode != 0
				&& !HudState.isControlKey(keyCode)) {
			GameCanvas.inputDialog.textField.focused = true;
			GameCanvas.inputDialog.setup(
					"Chat",
					new MenuCommand(Texts.ok(), this, 1,
							null), new MenuCommand(Texts.closeText(), this, 4,
					null), 0);
			GameCanvas.inputDialog.show();
			GameCanvas.inputDialog.handleKey(keyCode);
			if (GameCanvas.touchScreen
					&& GameGraphics.scaleFactor > 1) {
				GameCanvas.inputDialog.textField.openNativeEditor();
			}
		}

		super.onKeyPressed(keyCode);
	}

	/**
	 * Places the camera so the focused actor appears 12 px below the screen centre and 40 px right
	 * of it when facing is 2, 40 px left of it otherwise, then restarts following.
	 */
	public final void onShow() {
		HudState.active = false;
		GameCanvas.closeDialog();
		if (PlayerManager.getFocusedActor().facing == 2) {
			Camera.x = PlayerManager
					.getFocusedActor().x - 40
					- GameCanvas.halfWidth;
		} else {
			Camera.x = PlayerManager
					.getFocusedActor().x + 40
					- GameCanvas.halfWidth;
		}

		Camera.y = PlayerManager.getFocusedActor().y
				- GameCanvas.halfHeight - 12;
		Camera.followPlayer();
		super.onShow();
	}

	/**
	 * Asks about an invite from the actor found by id; accepting issues command 11114 with that
	 * actor, declining command 4. Nothing is shown when no actor matches.
	 */
	public final void openPlayerMenu(int actorIdx) {
		Actor player;
		if ((player = PlayerManager
				.findActorById(actorIdx)) != null) {
			GameCanvas.showConfirm(
					player.name + Texts.invitePrompt,
					new MenuCommand(Texts.accept(), this,
							11114, player), new MenuCommand(Texts.decline(),
							this, 4, player));
		}

	}

	/**
	 * Dispatches command codes from menus and dialogs; each code has its own block, tested in
	 * sequence, and value carries the Actor for the codes that act on a player.
	 */
	public final void handleCommand(int code, Object value) {
		String text;
		int actorIndex;
		Actor actor;
		if (code == 1) {
			text = GameCanvas.inputDialog.textField.getText();
			// Empty text isn't sent; the text "dis" is still sent as chat before the connection is
			// closed.
			if (!text.equals("")) {
				GameService.getInstance().sendChat(text);
			}

			if (text.equals("dis")) {
				Connection.getInstance().close();
			}

			GameCanvas.closeDialog();
		}

		// Code 2 asks the player to accept a challenge from the actor in value, only if that
		// actor's playerId is found in PlayerManager; accepting issues code 3.
		if (code == 2
				&& (actorIndex = PlayerManager
						.indexOfActor((actor = (Actor) value).playerId)) != -1) {
			GameCanvas.showConfirm(
					"Người chơi " + actor.name
							+ " muốn thách đấu với bạn",
					new MenuCommand(Texts.accept(), this, 3,
							null), new MenuCommand(Texts.decline(), this, 4,
							null));
		}

		if (code == 3) {
			GameService.getInstance().acceptChallenge();
			GameCanvas.closeDialog();
		}

		if (code == 4) {
			GameCanvas.closeDialog();
		}

		if (code == 5) {
			GameCanvas.sidePanel.hide();
			GameCanvas.closeDialog();
		}

		Actor target;
		if (code == 6) {
			if ((target = (Actor) value) != null) {
				System.out.println("giao dich >>>>>>>>>>>>");
				GameService.getInstance().sendPlayerAction((byte) 0, target.playerId,
						(byte) -1, -1);
			}

			GameCanvas.closeDialog();
		}

		int index;
		// The actor's slot index goes to challengeSlot as a byte; the dialog closes even when the
		// actor isn't found.
		if (code == 7
				&& (index = PlayerManager
						.indexOfActor((target = (Actor) value).playerId)) != -1) {
			GameService.getInstance().challengeSlot((byte) index);
		}

		if (code == 7) {
			GameCanvas.closeDialog();
		}

		// 11113 sends the same action 0 as code 6 but leaves dialogs open; 11114, the invite
		// accept, closes first and sends action 1.
		if (code == 11113 && (target = (Actor) value) != null) {
			GameService.getInstance().sendPlayerAction((byte) 0, target.playerId, (byte) -1, -1);
		}

		if (code == 11114) {
			GameCanvas.closeDialog();
			// A null actor returns from the whole method here.
			if ((target = (Actor) value) == null) {
				return;
			}

			GameService.getInstance().sendPlayerAction((byte) 1, target.playerId, (byte) -1, -1);
		}

		if (code == 8) {
			// The list selection is sent one lower, e.g. entry 3 sends 2.
			GameService.getInstance().sendMenuChoice((byte) (GameCanvas.listMenu.selectedIndex - 1));
			PopupMenu.current = null;
		}

		if (code == 9) {
			Actor player = (Actor) value;
			GameService.getInstance().requestPlayerInfo(player.playerId);
		}

		if (code == 10) {
			if ((target = (Actor) value) != null) {
				GameService.getInstance().sendFriendAction((byte) 1, target.playerId);
			}

			WaitDialog.show();
		}

		if (code == 11) {
			PopupMenu.current = null;
			WaitDialog.show();
			GameService.getInstance().requestRanking();
		}

		if (code == 12) {
			PopupMenu.current = null;
			WaitDialog.show();
			GameService.getInstance().requestFriendList();
		}

		if (code == 13) {
			PopupMenu.current = null;
			// Codes 13 and 14 pick team 0 or 1, only when the current lobby mode entry has length
			// 4.
			if (Lobby.modes[Lobby.modeIndex].length == 4) {
				Lobby.prepare();
				Lobby.selectTeam((byte) 0);
			}
		}

		if (code == 14) {
			PopupMenu.current = null;
			if (Lobby.modes[Lobby.modeIndex].length == 4) {
				Lobby.prepare();
				Lobby.selectTeam((byte) 1);
			}
		}

		if (code == 15) {
			PopupMenu.current = null;
			GameCanvas.sidePanel.openEquipment();
			GameCanvas.sidePanel.refresh();
		}

		if (code == 16) {
			PopupMenu.current = null;
			Lobby.prepare();
			Lobby.openShop();
		}

		if (code == 17) {
			PopupMenu.current = null;
			GameService.getInstance().requestRoomList((byte) -1);
			WaitDialog.show();
		}

		if (code == 18) {
			PopupMenu.current = null;
			GameService.getInstance().requestClanInfo();
			WaitDialog.show();
		}

		NamedVector menu;
		// Builds the mode list: entry 0 is any mode and entries 1 to 4 are 1 VS 1 to 4 VS 4, all
		// leading to code 23.
		if (code == 19) {
			(menu = new NamedVector("menu"))
					.addElement(new MenuCommand(Texts.anyMode(), this, 23,
							null));
			menu.addElement(new MenuCommand("1 VS 1", this, 23, null));
			menu.addElement(new MenuCommand("2 VS 2", this, 23, null));
			menu.addElement(new MenuCommand("3 VS 3", this, 23, null));
			menu.addElement(new MenuCommand("4 VS 4", this, 23, null));
			GameCanvas.listMenu.open(menu);
		}

		if (code == 20) {
			PopupMenu.current = null;
			// Starting an avenger battle needs profile energy above 0; otherwise an alert is
			// shown.
			if (MyMidlet.profile.energy > 0) {
				MusicPlayer.getInstance().stop();
				HudState.active = false;
				Lobby.avengerMode = true;
				Resources.battlePending = true;
				Resources.battleQueue.removeAllElements();
				GameCanvas.showLoading(Texts.loading());
				GameService.getInstance().startAvengerBattle();
			} else {
				GameCanvas.showAlert("Năng lượng avenger đã cạn");
			}
		}

		if (code == 21) {
			PopupMenu.current = null;
			Lobby.trainingMode = true;
			GameService.getInstance().requestTraining();
			WaitDialog.show();
		}

		if (code == 22) {
			PopupMenu.current = null;
			Lobby.prepare();
			Lobby.openRoomList();
		}

		if (code == 23) {
			GameCanvas.sidePanel.hide();
			GameCanvas.closeDialog();
			PopupMenu.current = null;
			if (MyMidlet.profile.energy > 0) {
				// Entry 0 quick-joins any mode; entries 1 to 4 join that mode, e.g. "2 VS 2"
				// passes 2.
				if ((index = GameCanvas.listMenu.selectedIndex) == 0) {
					RoomData.rooms.removeAllElements();
					GameService.getInstance().quickJoin((byte) 0,
							(byte) -1, null);
					WaitDialog.show();
				} else {
					RoomData.players.removeAllElements();
					RoomData.rooms.removeAllElements();
					Lobby.prepare();
					Lobby.joinMode((byte) index);
				}
			} else {
				GameCanvas.showAlert("Năng lượng avenger đã cạn");
			}
		}

		if (code == 26) {
			Lobby.prepare();
			Lobby.openModeList();
		}

		if (code == 27) {
			// Mute state is saved as 1 when muted, 0 otherwise.
			SoundManager.muted = !SoundManager.muted;
			Utils.saveInt("dissound", SoundManager.muted ? 1 : 0);
		}

		if (code == 28) {
			// A stored graphic value of 1 becomes 0 and any other becomes 1; switching to 1 also
			// saves effect 1. The restart message's OK issues code 29, which exits.
			int newGraphic = SettingStore.loadInt("graphic") == 1 ? 0 : 1;
			if (newGraphic != 0) {
				Utils.saveInt("effect", 1);
			}

			Utils.saveInt("graphic", newGraphic);
			GameCanvas.showMessage(
					"Vui lòng khởi động lại game để thay đổi cấu hình",
					new MenuCommand(Texts.ok(), this, 29,
							null));
		}

		if (code == 29) {
			MyMidlet.exitApp();
		}

		if (code == 30) {
			PopupMenu.current = null;
			GameService.getInstance().requestMissions();
		}

	}
}
