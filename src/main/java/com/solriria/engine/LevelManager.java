/*
 * Maps a shop tab and an item on that tab to the number of its price image. It adds the item index
 * to a fixed start offset for the tab, through a lazily created singleton.
 */
package com.solriria.engine;

public class LevelManager {
	private static LevelManager instance;

	/** Where each shop tab's items start in the price images: the tabs hold 14, 12, 10 and 9 items. */
	private static final int[] PRICE_START = {0, 14, 26, 36};

	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}
		return instance;
	}

	/** The number of the price image Img/SceneShop/price/price_N.png for an item of a shop tab. */
	public int getPriceByType(int tabType, int itemType) {
		// Example: payline tab 3, item 8 gives 36 + 8 = 44. A tab outside 0..3 throws
		// ArrayIndexOutOfBoundsException, and an item index is not checked against its tab's size.
		return PRICE_START[tabType] + itemType;
	}
}
