/*
 * Holds fixed Vietnamese strings. The arrays hold menu labels indexed like the command-code lists
 * of their menus, and each method returns a single caption.
 */
package unnamed;

/**
 * The UI strings. Menu labels line up with the command codes of the menus that show them.
 */
public final class Texts {
	/**
	 * It begins with a space, so text put in front of it stays separated.
	 */
	public static String invitePrompt = " mời bạn tham gia, đồng ý không?";
	// side panel main page: 11, 12, 15, 16, 17, 18, 19, 20, 21, 30, 27, 28, 5
	public static String[] mainMenu = { "Xếp hạng", "Bạn bè", "Trang bị", "Cửa hàng",
			"Phòng chơi", "Bang hội", "Chơi", "Avenger", "Luyện tập", "Nhiệm vụ", "Âm thanh",
			"Đồ họa", "Đóng" };
	// a player's popup: 6, 11113, 7, 9, 10
	public static String[] playerMenu = { "Giao dịch", "Mời", "Thách đấu", "Thông tin",
			"Kết bạn" };
	public static String[] npcMenu = { "Nói chuyện", "Nhiệm vụ" };
	// the lobby popup: 13, 14, 22, 26
	public static String[] lobbyMenu = { "Đội 1", "Đội 2", "Danh sách phòng", "Chế độ" };
	/**
	 * Labels of the head, body and leg parts, in the order openEquipment lists them.
	 */
	public static String[] equipment = { "Nón", "Áo", "Quần" };

	/**
	 * Also the caption of the native editor's OK command.
	 */
	public static String ok() {
		return "OK";
	}

	public static String closeText() {
		return "Đóng";
	}

	public static String accept() {
		return "Đồng ý";
	}

	public static String decline() {
		return "Từ chối";
	}

	public static String anyMode() {
		return "Bất kỳ";
	}

	public static String loading() {
		return "Đang tải...";
	}

	public static String selectText() {
		return "Chọn";
	}

	/**
	 * The shop panel's title, set before the first page is requested.
	 */
	public static String panelTitleText() {
		return "Cửa hàng";
	}

	public static String previousPageText() {
		return "Trang trước";
	}

	public static String nextPageText() {
		return "Trang sau";
	}

	public static String firstPriceUnitText() {
		return "xu";
	}

	public static String secondPriceUnitText() {
		return "lượng";
	}

	public static String freeText() {
		return "Miễn phí";
	}

	public static String statusText() {
		return "Đang bận";
	}

	public static String turnText() {
		return "Đến lượt bạn";
	}

	public static String turnAgainText() {
		return "Bạn được thêm lượt";
	}

	public static String inboxText() {
		return "Tin nhắn";
	}
}
