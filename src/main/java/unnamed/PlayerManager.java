/*
 * Holds the match's players and actors in static slot arrays and drives them each frame:
 * updatePlayers and updateActors tick them, drawActors and drawTargetMarkers paint them, and
 * lookup helpers find them by slot or by playerId. applyPlayerStats fills the first eight slots
 * from per-slot arrays at match start. setNextPlayer hands the turn to a slot, resetting its
 * motion and input and showing the turn message. allocateArrays must run, and players and actors
 * must be assigned, before these methods are used, because each indexes them without a null check.
 */
package unnamed;

import coreLG.MyMidlet;

import javax.microedition.lcdui.Image;

public final class PlayerManager {
    /**
     * Length of every array made by allocateArrays.
     */
    public static int MAX_SLOTS = 100;
    public static GamePlayer[] players;
    public static GamePlayer[] actors;
    /**
     * Per-slot values that applyPlayerStats resets for slots 0 to 7: targets and sources to -1,
     * indexes to the slot number.
     */
    public static int[] slotTargets;
    public static int[] slotSources;
    public static int[] slotIndexes;
    /**
     * Slot whose turn it is; comparing it with GameScene.mySlot tells whether the local player
     * acts.
     */
    public static byte currentPlayer;
    /**
     * Positions recorded by saveSnapshot, with -1 marking an empty slot.
     */
    private static short[] savedX;
    private static short[] savedY;
    private int playerCount;
    public static int tickCount;
    public static int pendingCount;
    /**
     * Marker frame sequence 0, 1, 2, 1, set in the constructor and stepped once per
     * drawTargetMarkers call, so the marker pulses up and back.
     */
    private int[] pulseFrames;
    private int pulseIndex;
    private static Image targetImage = coreLG.GameCanvas.loadImage("/gui2/target.png");
    /**
     * Reset to 100 on every turn handover.
     */
    public int turnTimer;
    public static int bobOffset;
    /**
     * Set after the first turn message for the local slot and cleared by applyPlayerStats, so
     * later repeat turns for that slot show the turn-again text.
     */
    private boolean hasSwitched;

    public static void allocateArrays() {
        slotTargets = new int[MAX_SLOTS];
        slotSources = new int[MAX_SLOTS];
        slotIndexes = new int[MAX_SLOTS];
        savedX = new short[MAX_SLOTS];
        savedY = new short[MAX_SLOTS];
    }

    /**
     * Empties every slot but keeps the array, and zeroes the bullet count.
     */
    public static void clearPlayers() {
        for (int i = 0; i < players.length; i++) {
            players[i] = null;
        }
        BulletManager.bulletCount = 0;
    }

    /**
     * Each argument is indexed by slot, so each must hold at least eight entries even where slots
     * are empty.
     */
    public final void applyPlayerStats(short[] mapid, short[] posx, short[] posy, short[] money, short[] hp) {
        this.hasSwitched = false;
        this.playerCount = 0;
        for (int i = 0; i < 8; i++) {
            if (players[i] != null) {
                // Every slot other than the local player's is passed to setup as a computer
                // player.
                boolean isComputer = MyMidlet.myPlayer.playerId != players[i].playerId;
                // Even slots get avatar 2 and team 0, odd slots get avatar 0 and team 1.
                int avatarId = i % 2 == 0 ? 2 : 0;
                players[i].setup(mapid[i], posx[i], isComputer, avatarId, posy[i], hp[i]);
                // After setup, hp is set from the money argument, and the bar width is worked out
                // from that value.
                players[i].hp = money[i];
                // Integer scaling to a 25-pixel bar: hp 600 of maxHp 1000 gives 60000 / 1000 = 60,
                // then 60 * 25 / 100 = 15 pixels.
                players[i].hpBarWidth = players[i].hp * 100 / players[i].maxHp * 25 / 100;
                new StringBuffer("o day gan hp = ").append(players[i].hp).append("---------------------------------------------------------------");
                Debug.log();
                players[i].slotIndex = (byte) i;
                players[i].team = (byte) (i % 2 == 0 ? 0 : 1);
                new StringBuffer("px thu ").append(i).append(" = ").append(players[i].x).append(" px next= ").append(players[i].nextX).append(" iscom= ").append(isComputer).append("-----------------------------------------------------------------------------------");
                Debug.log();
            }
            // This runs for all eight slots, occupied or not, so playerCount always ends at 8.
            this.playerCount++;
        }
        new StringBuffer("PLAYER COUNT= ").append(this.playerCount);
        Debug.log();
        for (int i = 0; i < 8; i++) {
            slotTargets[i] = -1;
            slotSources[i] = -1;
            slotIndexes[i] = i;
        }
    }

    /**
     * Scans every slot and returns an empty string when no player has that id.
     */
    public static String getPlayerName(int id) {
        for (int i = 0; i < players.length; i++) {
            GamePlayer player = players[i];
            if (player != null && player.playerId == id) {
                return player.name;
            }
        }
        return "";
    }

    /**
     * Coordinates are cast to short, so values outside the short range are not kept intact.
     */
    public static void saveSnapshot() {
        for (int i = 0; i < players.length; i++) {
            GamePlayer player = players[i];
            if (player != null) {
                savedX[i] = (short) players[i].x;
                savedY[i] = (short) players[i].y;
            } else {
                savedX[i] = -1;
                savedY[i] = -1;
            }
        }
    }

    /**
     * Unlike findPlayerById, this checks only the first eight slots.
     */
    public static int indexOfPlayer(int id) {
        for (int i = 0; i < 8; i++) {
            GamePlayer player = players[i];
            if (player != null && player.playerId == id) {
                return i;
            }
        }
        return -1;
    }

    public static GamePlayer getCurrentPlayer() {
        if (players[currentPlayer] != null) {
            return players[currentPlayer];
        }
        return null;
    }

    public static GamePlayer getActivePlayer() {
        return players[GameScene.mySlot];
    }

    /**
     * An index out of range, or an unassigned array, gives null instead of an exception.
     */
    public static GamePlayer getPlayerAt(int idx) {
        try {
            return players[idx];
        } catch (Exception e) {
            return null;
        }
    }

    public static GamePlayer getActorAt(int idx) {
        try {
            return actors[idx];
        } catch (Exception e) {
            return null;
        }
    }

    public static GamePlayer findPlayerById(int id) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null && players[i].playerId == id) {
                return players[i];
            }
        }
        return null;
    }

    public static void resetActivePlayer() {
        players[GameScene.mySlot].reset();
    }

    public static void updatePlayers() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].update();
            }
        }
    }

    /**
     * bobOffset cycles 0 to 5 and advances every second frame, so one full bob takes 12 frames.
     */
    public static void updateActors() {
        if (coreLG.GameCanvas.frameCount % 2 == 0) {
            bobOffset++;
            if (bobOffset > 5) {
                bobOffset = 0;
            }
        }
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] != null) {
                actors[i].updateActor();
            }
        }
    }

    public static void drawActors(GameGraphics g) {
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] != null) {
                int offset = 0;
                GamePlayer actor = actors[i];
                // When the focused actor has a target whose selectedId matches this actor's slot,
                // an arrow is drawn 60 pixels above it, bobbing down by bobOffset.
                if (getFocusedActor() != null) {
                    if (getFocusedActor().targetPlayer != null && getFocusedActor().selectedId != -1) {
                        if (getFocusedActor().selectedId == actor.slotIndex) {
                            offset = 17;
                            g.drawImage(GameScene.arrowImage, actor.x, ((actor.y - 43) - 17) + bobOffset, 3);
                        }
                    }
                }
                actor.draw(g);
                GameFont font = actor.isHighlighted ? GameFont.highlightFont : GameFont.nameFont;
                if (actor.name != null) {
                    // A marked actor's name goes at y - 77, above the arrow; otherwise it sits 27
                    // pixels lower, at y - 50.
                    if (offset > 0) {
                        font.drawStringBorder(g, actor.name, actor.x, actor.y - 77, 2, GameFont.borderFont);
                    } else {
                        font.drawStringBorder(g, actor.name, actor.x, (actor.y - 77) + 27, 2, GameFont.borderFont);
                    }
                }
                if (actor.showStatus) {
                    GameFont.normalFont.drawString(g, Texts.statusText(), actor.x, actor.y - 60, 2);
                }
                actor.drawEffects(g, actor.x, actor.y);
                if (GameScene.showDebugInfo) {
                    actor.drawDebugInfo(g, actor.x - 17, actor.y - 67);
                }
            }
        }
    }

    public static int indexOfActor(int id) {
        for (int i = 0; i < actors.length; i++) {
            GamePlayer actor = actors[i];
            if (actor != null && actor.playerId == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the upper bound of ActorFocus.index is checked, so a negative index still throws.
     */
    public static GamePlayer getFocusedActor() {
        if (ActorFocus.index >= actors.length) {
            return null;
        }
        return actors[ActorFocus.index];
    }

    public static GamePlayer findActorById(int id) {
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] != null && actors[i].playerId == id) {
                return actors[i];
            }
        }
        return null;
    }

    public PlayerManager() {
        this.pulseFrames = new int[4];
        this.pulseFrames[1] = 1;
        this.pulseFrames[2] = 2;
        this.pulseFrames[3] = 1;
        this.pulseIndex = 0;
    }

    /**
     * Draws a 9x9 marker at the screen edge for each visible player outside the view; the frame
     * row is 9 times the current pulse frame.
     */
    public final void drawTargetMarkers(GameGraphics g) {
        this.pulseIndex++;
        if (this.pulseIndex > this.pulseFrames.length - 1) {
            this.pulseIndex = 0;
        }
        for (int i = 0; i < players.length; i++) {
            // Players in state 5 and hidden players get no marker.
            if (players[i] != null && players[i].state != 5 && !players[i].isHidden) {
                // clamp the marker to the screen edge; it is drawn only for players outside the view
                boolean outOfScreen = true;
                int targetX = players[i].x;
                int targetY = players[i].y - 17;
                // For a player at Camera.x - 40, x is clamped to Camera.x + 5 and outOfScreen
                // stays true; outOfScreen is cleared only when neither x nor y needed clamping.
                if (targetX < Camera.x + 5) {
                    targetX = Camera.x + 5;
                } else if (targetX > (Camera.x + UiHelper.viewWidth) - 10) {
                    targetX = (Camera.x + UiHelper.viewWidth) - 10;
                } else if (targetY > Camera.y + 20 && targetY < (Camera.y + UiHelper.viewHeight) - 30) {
                    outOfScreen = false;
                }
                if (targetY < Camera.y + 20) {
                    targetY = Camera.y + 20;
                } else if (targetY > (Camera.y + UiHelper.viewHeight) - 30) {
                    targetY = (Camera.y + UiHelper.viewHeight) - 30;
                } else if (targetX > Camera.x + 5 && targetX < (Camera.x + UiHelper.viewWidth) - 10) {
                    outOfScreen = false;
                }
                if (outOfScreen) {
                    g.drawRegion(targetImage, 0, 9 * this.pulseFrames[this.pulseIndex], 9, 9, 0, targetX, targetY, 3);
                }
            }
        }
    }

    /**
     * True when the turn belongs to the local player's slot.
     */
    public static boolean isCurrentPlayerActive() {
        if (currentPlayer == GameScene.mySlot) {
            return true;
        }
        return false;
    }

    /**
     * Hands the turn to slot id and moves that player to x, y; an empty slot stops the handover
     * after turnTimer is set.
     */
    public final void setNextPlayer(byte id, int x, int y) {
        this.turnTimer = 100;
        new StringBuffer("SET NEXT PLAYER ").append(id).append("X= ").append(x).append(" Y= ").append(y).append("------------------------------------");
        Debug.log();
        if (GameScene.blockingMessage != "") {
            return;
        }
        if (players[id] == null) {
            return;
        }
        players[id].isActive = true;
        // Unless the player is in state 8, resetState runs before the fields are cleared below.
        if (players[id].state != 8) {
            players[id].state = 0;
            players[id].resetState();
        }
        players[id].force = 0.0f;
        players[id].actionId = -1;
        players[id].isJumping = false;
        players[id].hasFired = false;
        players[id].state = 0;
        players[id].speedX = 0.0f;
        players[id].speedY = 0.0f;
        players[id].isJumping = false;
        players[id].x = x;
        players[id].y = y;
        players[id].setAction(players[id].defaultAction);
        // Touch screens drive movement without keys, other devices with keys.
        if (coreLG.GameCanvas.touchScreen) {
            players[id].useKeys = false;
        } else {
            players[id].useKeys = true;
        }
        if (players[GameScene.mySlot] != null) {
            players[GameScene.mySlot].isWaiting = false;
        }
        if (players[id].isWaiting) {
            players[id].isWaiting = false;
        }
        // Clears every player's hit flag, and the damage flag for all but players in state 5; the
        // local player's position is sent once, guarded by positionSent.
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].isHit = false;
                if (players[i].state != 5) {
                    players[i].isDamaged = false;
                }
                TurnCounter.count = 0;
                if (i == GameScene.mySlot && !players[i].positionSent) {
                    GameService.getInstance().sendPosition((short) players[i].x, (short) players[i].y);
                    players[i].positionSent = true;
                }
            }
        }
        GameScene.turnPanel.reset();
        // When the local slot gets the turn again while already current, the first such message is
        // the turn text and later ones are the turn-again text; a handover to another slot shows
        // the turn text only if that slot is local.
        if (currentPlayer == id && currentPlayer == GameScene.mySlot) {
            if (this.hasSwitched) {
                coreLG.GameCanvas.hud.message = Texts.turnAgainText();
            } else {
                coreLG.GameCanvas.hud.message = Texts.turnText();
                this.hasSwitched = true;
            }
            coreLG.GameCanvas.hud.showMessage = true;
            currentPlayer = id;
        } else {
            currentPlayer = id;
            if (isCurrentPlayerActive()) {
                coreLG.GameCanvas.hud.message = Texts.turnText();
                coreLG.GameCanvas.hud.showMessage = true;
            }
        }
        // The player panel is updated only after currentPlayer holds the new slot.
        GameScene.playerPanel.select(id);
        // Clears held direction flags so input from the previous turn does not carry into the
        // local player's new turn.
        if (isCurrentPlayerActive()) {
            players[id].pressLeft = false;
            players[id].pressUp = false;
            players[id].pressRight = false;
            players[id].pressDown = false;
        }
        Debug.log();
        if (coreLG.GameCanvas.overlay.isOpen) {
            coreLG.GameCanvas.overlay.isOpen = false;
        }
    }

    /**
     * Gives the player a new target and zeroes moveTick, so motion toward it starts over.
     */
    public static void setPlayerTarget(int id, short targetX, short targetY) {
        new StringBuffer("LAST X= ").append(players[id].x).append("nexx=  ").append(targetX).append(" Last y= ").append(players[id].y).append("next y= ").append(targetY);
        Debug.log();
        players[id].nextX = targetX;
        players[id].nextY = targetY;
        players[id].hasNextPosition = true;
        players[id].moveTick = 0;
    }

    public static void setActorTarget(int id, short targetX, short targetY) {
        actors[id].nextX = targetX;
        actors[id].nextY = targetY;
        actors[id].hasNextPosition = true;
        actors[id].moveTick = 0;
    }

    /**
     * Records the start and target of a walk; the player faces 2 when moving right, and 0
     * otherwise, including when the target x equals the start.
     */
    public static void beginMove(int id, short targetX, short targetY) {
        GamePlayer p = players[id];
        p.isWalking = true;
        p.walkTargetX = targetX;
        p.walkTargetY = targetY;
        p.walkStartX = p.x;
        p.walkStartY = p.y;
        if (p.walkTargetX > p.walkStartX) {
            p.facing = 2;
        } else {
            p.facing = 0;
        }
    }

    /**
     * Sets current, next and last positions to the same point, so the player jumps there with
     * nothing to move toward.
     */
    public static void teleportPlayer(int id, short x, short y) {
        players[id].x = x;
        players[id].y = y;
        players[id].nextX = x;
        players[id].lastX = x;
        players[id].nextY = y;
        players[id].lastY = y;
    }

    /**
     * Deactivates every player, then calls finishTurn only for living players whose local control
     * matches nextPlayerLocal.
     */
    public static void resolveWaitingPlayers(boolean nextPlayerLocal) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].isActive = false;
                if (players[i].hp > 0) {
                    if (players[i].isLocalControlled && nextPlayerLocal) {
                        players[i].finishTurn();
                    } else if (!players[i].isLocalControlled && !nextPlayerLocal) {
                        players[i].finishTurn();
                    }
                    if (i == GameScene.mySlot) {
                        Debug.log();
                    }
                }
            }
        }
    }

    /**
     * Deactivates every player without finishing any turn.
     */
    public static void clearActionFlags() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].isActive = false;
                if (i == GameScene.mySlot) {
                    Debug.log();
                }
            }
        }
    }
}
