/*
 * Shows a centered list of the entries in ShopItem.items and lets the player pick one, with one
 * row per entry: an icon or a color swatch, a name and a price. initLayout sizes the panel and
 * builds a fresh ScrollList over the current item list, and update, handleInput and render are
 * then driven each frame. Moving past either end of the list, by dragging or by key, asks
 * GameService for the previous or next page, wrapping between page 0 and pageCount - 1. Both
 * buttons report to onEvent, which slides the panel off screen, and the select button also sends
 * the chosen item's id.
 */
package unnamed;

public final class ColorPickerPanel implements ButtonListener {
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private Button leftButton;
    private Button rightButton;
    private int rowHeight = 24;
    /**
     * Swatch colors for items with a negative id, read as colorValues[row + 1]. Only indices 1 to
     * 23 are assigned, so entries 0 and 24 stay 0, and render gives a swatch of 0 the other
     * outline color.
     */
    public static int[] colorValues;
    /**
     * Labels parallel to colorValues, 25 entries each, with an empty label at index 0 so both
     * arrays share the row + 1 indexing.
     */
    public static String[] colorNames;
    /**
     * Zero-based page on show; render prints it as pageIndex + 1 out of pageCount, and paging
     * requests wrap within 0 to pageCount - 1.
     */
    public static byte pageIndex;
    public static byte pageCount;
    /**
     * Row count copied from ShopItem.items in initLayout; render and key navigation use this copy,
     * so the panel must be laid out again when the list changes.
     */
    private int itemCount;
    private int headerHeight;
    private ScrollList scroller;
    /**
     * Horizontal slide of the whole panel: render shifts all drawing left by scrollPos, and update
     * eases scrollPos toward scrollTarget.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollVel;
    private int scrollAccel;
    public boolean isActive;
    /**
     * When set, this picks the 118-pixel-high layout, and handleInput and onEvent skip list
     * navigation and item selection.
     */
    private boolean useAltLayout;
    public String title;
    private NamedVector itemsLabel;
    /**
     * Cursor row, or -1 when no row is selected on a touch screen; lastIndex keeps the last
     * non-negative value, and that row is highlighted and submitted.
     */
    private int selectedIndex;
    private int lastIndex;

    static {
        colorValues = new int[25];
        colorValues[1] = 16777215;
        colorValues[2] = 16580535;
        colorValues[3] = 16187136;
        colorValues[4] = 16765814;
        colorValues[5] = 16756224;
        colorValues[6] = 10447872;
        colorValues[7] = 16739693;
        colorValues[8] = 16715021;
        colorValues[9] = 11666950;
        colorValues[10] = 11141027;
        colorValues[11] = 5308227;
        colorValues[12] = 1167362;
        colorValues[13] = 10335999;
        colorValues[14] = 5078015;
        colorValues[15] = 70112;
        colorValues[16] = 11008767;
        colorValues[17] = 2618111;
        colorValues[18] = 53212;
        colorValues[19] = 14657791;
        colorValues[20] = 12603903;
        colorValues[21] = 9769952;
        colorValues[22] = 12500670;
        colorValues[23] = 6250335;
        colorNames = new String[]{"", "Trắng", "Vàng nhạt", "Vàng đậm", "Cam nhạt", "Cam", "Nâu", "Đỏ nhạt", "Đỏ", "Đỏ đậm", "Lá cây nhạt", "Lá cây", "Lác cây đậm", "Dương nhạt", "Dương", "Dương đậm", "Xanh dạ nhạt", "Xanh dạ", "Xanh dạ đậm", "Tím nhạt", "Tím", "Tím đậm", "Xám nhạt", "Xám đậm", "Đen"};
    }

    /**
     * Must run before the panel is shown and whenever ShopItem.items changes, because it rebuilds
     * the scroller and the row count.
     */
    public final void initLayout(boolean flag) {
        this.isActive = true;
        this.useAltLayout = false;
        ColorPickerPanel panel = this;
        if (panel.useAltLayout) {
            panel.panelWidth = 170;
            panel.panelHeight = 118;
            panel.panelX = (coreLG.GameCanvas.screenWidth / 2) - (panel.panelWidth / 2);
            panel.panelY = (coreLG.GameCanvas.height / 2) - (panel.panelHeight / 2);
        } else {
            panel.panelWidth = 170;
            panel.panelHeight = 170;
            // Centers the panel: with a 240-pixel-wide screen, panelX = 120 - 85 = 35.
            panel.panelX = (coreLG.GameCanvas.screenWidth / 2) - (panel.panelWidth / 2);
            panel.panelY = (coreLG.GameCanvas.height / 2) - (panel.panelHeight / 2);
            // On screens under 240 pixels high the panel moves up 10 pixels.
            if (coreLG.GameCanvas.height < 240) {
                panel.panelY -= 10;
            }
        }
        if (!panel.isActive) {
            panel.scrollPos = panel.panelX;
            panel.scrollTarget = 0;
        }
        panel.itemCount = ShopItem.items.size();
        panel.scroller = new ScrollList();
        ScrollList sc = panel.scroller;
        // The list area is the panel minus the header, 170 - 20 = 150 pixels here; with 24-pixel
        // rows, 10 items give maxScroll 240 - 150 = 90, and 6 items clamp it to 0.
        int listHeight = panel.panelHeight - panel.headerHeight;
        sc.x = panel.panelX;
        sc.y = panel.panelY + panel.headerHeight;
        sc.itemHeight = panel.rowHeight;
        sc.width = panel.panelWidth;
        sc.height = listHeight;
        sc.isVertical = true;
        sc.columns = 1;
        sc.count = panel.itemCount;
        sc.maxScroll = panel.itemCount * panel.rowHeight - listHeight;
        if (sc.maxScroll < 0) {
            sc.maxScroll = 0;
        }
        if (sc.minScroll < 0) {
            sc.minScroll = 0;
        }
        panel.scroller.targetScroll = 0;
        panel.scroller.scroll = 0;
        panel.selectedIndex = 0;
        // On touch screens no row starts selected, and both buttons sit 5 pixels below the panel,
        // the right one 68 pixels in from its right edge.
        if (coreLG.GameCanvas.touchScreen) {
            panel.selectedIndex = -1;
            panel.leftButton.x = panel.panelX;
            panel.leftButton.y = panel.panelY + panel.panelHeight + 5;
            panel.rightButton.x = (panel.panelX + panel.panelWidth) - 68;
            panel.rightButton.y = panel.panelY + panel.panelHeight + 5;
        }
        // Both slide values at 0 leave the panel in place, so update does not animate when it
        // opens.
        panel.scrollPos = 0;
        panel.scrollTarget = 0;
    }

    /**
     * Starts closing the panel: update slides it right toward its own right edge until isActive
     * turns false. Dropping the scroller stops list input, paging and the list scroll offset in
     * render.
     */
    private void resetScroll() {
        this.scrollTarget = this.panelX + this.panelWidth;
        this.scroller = null;
    }

    public ColorPickerPanel() {
        this.headerHeight = 20;
        this.itemsLabel = new NamedVector("vItems");
        // Button ids 1 and 2 come back through onEvent as select and close.
        this.leftButton = new Button(Texts.selectText(), this, 1, null);
        this.rightButton = new Button(Texts.closeText(), this, 2, null);
    }

    public final void render(GameGraphics gfx) {
        GameGraphics gfx2 = gfx;
        ColorPickerPanel panel = this;
        // Every coordinate below is shifted by the slide offset, so the panel and its contents
        // move as one.
        gfx2.translate(-panel.scrollPos, 0);
        // The frame starts 17 pixels above panelY to make room for the title line.
        UiHelper.drawFrame(gfx2, panel.panelX, panel.panelY - 17, panel.panelWidth, panel.panelHeight + 17);
        GameFont titleFont = GameFont.titleFont;
        String pageInfo = Texts.panelTitleText() + " (" + (pageIndex + 1) + "/" + pageCount + ")";
        titleFont.drawString(gfx2, pageInfo, panel.panelX + (panel.panelWidth / 2), panel.panelY - 7, 2);
        // Clips drawing to the list area so rows scrolled past the header or bottom are cut off.
        gfx2.setClip(panel.panelX, (panel.panelY + panel.headerHeight) - 5, panel.panelWidth, (panel.panelHeight - panel.headerHeight) - 5);
        // Overscroll hints use the same 50-pixel thresholds as update: a wait icon once a page
        // request fires, or a previous-page or next-page hint while the drag is still short of
        // that.
        if (pageCount > 1 && coreLG.GameCanvas.touchScreen && panel.scroller != null) {
            if (panel.scroller.scroll < -50) {
                coreLG.GameCanvas.drawWaitIcon(panel.panelX + (panel.panelWidth / 2), panel.panelY + 30, gfx2);
            } else if (panel.scroller.scroll < 0) {
                GameFont.borderFont.drawString(gfx2, Texts.previousPageText(), panel.panelX + (panel.panelWidth / 2), panel.panelY + 15, 2);
            } else if (panel.scroller.maxScroll >= 0) {
                if (panel.scroller.scroll > panel.scroller.maxScroll + 50) {
                    coreLG.GameCanvas.drawWaitIcon(panel.panelX + (panel.panelWidth / 2), (panel.panelY + panel.panelHeight) - 30, gfx2);
                } else if (panel.scroller.scroll > panel.scroller.maxScroll) {
                    GameFont.borderFont.drawString(gfx2, Texts.nextPageText(), panel.panelX + (panel.panelWidth / 2), (panel.panelY + panel.panelHeight) - 25, 2);
                }
            }
        }
        if (panel.scroller != null) {
            // Scrolls the rows; the row positions below are computed before scrolling, which is
            // why the visibility test subtracts scroll itself.
            gfx2.translate(0, -panel.scroller.scroll);
        }
        for (int id = 0; id < panel.itemCount; id++) {
            int tx = panel.panelX + 10;
            int ty = panel.panelY + panel.headerHeight + (panel.rowHeight * id);
            // A row is drawn when any part lies inside the list area after scrolling: with scroll
            // 48 and 24-pixel rows, row 1 ends exactly at the top edge and is drawn, while row 0
            // is skipped.
            if (ty + panel.rowHeight - (panel.scroller != null ? panel.scroller.scroll : 0) >= panel.panelY + panel.headerHeight && ty - (panel.scroller != null ? panel.scroller.scroll : 0) <= panel.panelY + panel.headerHeight + panel.panelHeight) {
                ShopItem t = (ShopItem) ShopItem.items.elementAt(id);
                // A non-negative id draws the item icon; otherwise the row is a color swatch from
                // colorValues[id + 1], so row 0 uses entry 1.
                if (t.id >= 0) {
                    ItemIcons.draw(gfx2, t.id, tx, ty + 3, 0, 0, false);
                } else {
                    gfx2.setColor(0);
                    // A 14x8 outline is filled first and the 12x6 swatch is drawn one pixel inside
                    // it; a swatch value of 0 switches the outline to the other color.
                    if (colorValues[id + 1] == 0) {
                        gfx2.setColor(16777215);
                    }
                    gfx2.fillRect(tx - 1, (ty - 1) + 3, 14, 8);
                    gfx2.setColor(colorValues[id + 1]);
                    gfx2.fillRect(tx, ty + 3, 12, 6);
                }
                GameFont font = GameFont.normalFont;
                // The last chosen row is drawn in the title font.
                if (id == panel.lastIndex) {
                    font = GameFont.titleFont;
                }
                if (t.name != null) {
                    font.drawString(gfx2, t.name, tx + 20, ty, 0);
                }
                // The first price unit is shown when price is positive, else the second unit when
                // altPrice is positive, else the free label.
                if (t.price > 0) {
                    font.drawString(gfx2, t.price + " " + Texts.firstPriceUnitText(), (tx + panel.panelWidth) - 20, ty, 1);
                } else if (t.altPrice > 0) {
                    font.drawString(gfx2, t.altPrice + " " + Texts.secondPriceUnitText(), (tx + panel.panelWidth) - 20, ty, 1);
                } else {
                    font.drawString(gfx2, Texts.freeText(), (tx + panel.panelWidth) - 20, ty, 1);
                }
            }
        }
        // Undoes both the slide and the list translation by subtracting whatever translation is
        // current, then restores the full-screen clip so the button bar is not cut off.
        gfx2.translate(-gfx2.getTranslateX(), -gfx2.getTranslateY());
        gfx2.setClip(0, 0, coreLG.GameCanvas.screenWidth, coreLG.GameCanvas.height);
        ButtonBar.draw(gfx2, panel.leftButton, null, panel.rightButton);
    }

    public final void update() {
        if (this.scroller != null) {
            // When a drag overshoots either end by more than 50 pixels, one page request is sent
            // and canSwitchPage is cleared, so later frames of the same drag send no more.
            if (pageCount > 1 && this.scroller.canSwitchPage) {
                if (this.scroller.scroll < -50) {
                    this.scroller.canSwitchPage = false;
                    // Going back from page 0 wraps to the last page: with pageCount 3 it requests
                    // page 2. The first argument is 1 or 3 depending on whether
                    // GamePlayer.myInfo.linked is null.
                    if (pageIndex <= 0) {
                        GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) (pageCount - 1));
                    } else {
                        GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) (pageIndex - 1));
                    }
                } else if (this.scroller.scroll > this.scroller.maxScroll + 50) {
                    this.scroller.canSwitchPage = false;
                    // Going forward from the last page wraps to page 0.
                    if (pageIndex >= pageCount - 1) {
                        GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) 0);
                    } else {
                        GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) (pageIndex + 1));
                    }
                }
            }
            this.scroller.update();
        }
        // ease the slide position toward its target
        if (this.scrollPos != this.scrollTarget) {
            // Each step moves about half the remaining gap, since (gap * 4) >> 3 is gap / 2, and
            // the low four bits of scrollAccel carry the rounding to the next step. From 100
            // toward 0 the position goes 50, 25, 13, 7, and the check below then snaps it to 0.
            this.scrollVel = (this.scrollTarget - this.scrollPos) << 2;
            this.scrollAccel += this.scrollVel;
            this.scrollPos += this.scrollAccel >> 3;
            this.scrollAccel &= 15;
        }
        if (Math.abs(this.scrollTarget - this.scrollPos) < 10) {
            this.scrollPos = this.scrollTarget;
        }
        // The panel turns inactive only once it and its target are both within 10 pixels of its
        // right edge, that is, after the slide out started by resetScroll.
        if (this.scrollPos >= (this.panelX + this.panelWidth) - 10 && this.scrollTarget >= (this.panelX + this.panelWidth) - 10) {
            this.isActive = false;
        }
    }

    public final void handleInput() {
        ColorPickerPanel panel = this;
        // Key slots 12 and 13, or a tap on a button, press the left and right buttons.
        if (panel.leftButton != null && (coreLG.GameCanvas.keys[12] || UiHelper.isPressed(panel.leftButton))) {
            panel.leftButton.press();
        }
        if (panel.rightButton != null && (coreLG.GameCanvas.keys[13] || UiHelper.isPressed(panel.rightButton))) {
            panel.rightButton.press();
        }
        if (!panel.useAltLayout) {
            // Without a scroller, after the panel has started closing, this returns before the key
            // and pointer state is cleared.
            if (panel.scroller == null) {
                return;
            }
            // On touch screens the cursor follows the scroller's own selection, which may be -1.
            if (coreLG.GameCanvas.touchScreen) {
                panel.scroller.handleTouch();
                panel.selectedIndex = panel.scroller.selected;
            }
            if (coreLG.GameCanvas.keys[2]) {
                coreLG.GameCanvas.keys[2] = false;
                panel.selectedIndex--;
                if (panel.selectedIndex < 0) {
                    // With several pages, stepping back before row 0 requests the previous page
                    // and returns at once, without scrolling or clearing input; with one page the
                    // cursor wraps to the last row.
                    if (pageCount > 1) {
                        if (pageIndex <= 0) {
                            GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) (pageCount - 1));
                            return;
                        } else {
                            GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) (pageIndex - 1));
                            return;
                        }
                    }
                    panel.selectedIndex = panel.itemCount - 1;
                }
                // Keeps the cursor row in view: row 3 with 24-pixel rows scrolls to 72.
                panel.scroller.scrollTo(panel.selectedIndex * panel.scroller.itemHeight);
            }
            if (coreLG.GameCanvas.keys[8]) {
                coreLG.GameCanvas.keys[8] = false;
                panel.selectedIndex++;
                // With several pages, stepping past the last row requests the next page and
                // returns; with one page the cursor wraps to row 0.
                if (panel.selectedIndex > panel.itemCount - 1) {
                    if (pageCount > 1) {
                        if (pageIndex >= pageCount - 1) {
                            GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) 0);
                            return;
                        } else {
                            GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3), (short) -1, null, (byte) (pageIndex + 1));
                            return;
                        }
                    }
                    panel.selectedIndex = 0;
                }
                panel.scroller.scrollTo(panel.selectedIndex * panel.scroller.itemHeight);
            }
            // A -1 cursor leaves lastIndex unchanged, so the previous choice stays highlighted and
            // can still be submitted.
            if (panel.selectedIndex != -1) {
                panel.lastIndex = panel.selectedIndex;
            }
        }
        // Consumes this frame's input so other handlers do not act on it again.
        coreLG.GameCanvas.clearKeys();
        coreLG.GameCanvas.clearPointer();
    }

    @Override
    public final void onEvent(int id, Object sender) {
        if (id == 2) {
            resetScroll();
        }
        // Selecting needs a non-negative lastIndex and sends the item's id: code 2 with the panel
        // title when GamePlayer.myInfo.linked is null, otherwise code 4 with an empty string.
        if (id == 1 && !this.useAltLayout && this.lastIndex >= 0) {
            resetScroll();
            if (GamePlayer.myInfo.linked == null) {
                GameService.getInstance().sendItemRequest((byte) 2, ((ShopItem) ShopItem.items.elementAt(this.lastIndex)).id, this.title, (byte) -1);
            } else {
                GameService.getInstance().sendItemRequest((byte) 4, ((ShopItem) ShopItem.items.elementAt(this.lastIndex)).id, "", (byte) -1);
            }
        }
    }
}
