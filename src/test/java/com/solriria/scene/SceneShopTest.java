/*
 * Checks SceneShop through its package fields and menu items. It covers browsing tabs and the
 * five-card carousel, the balance labels, buying and equipping each kind of item, the pop-up shown
 * when funds fall short, and the five-hour free-coin countdown across closing, a time-zone change
 * and a restart. Each purchase succeeds only when the balance is strictly above the price: for
 * example, 7000 fails for a 7000 theme and 7001 leaves 1.
 */
package com.solriria.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solriria.engine.LevelManager;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SceneShopTest extends GameTestBase {

	/**
	 * Keeps the number after the last underscore of each card image, so tab 0 reads "12 13 0 1 2".
	 */
	static String cards(SceneShop shop) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (CCSprite card : shop.m_spCardShow) {
			String image = image(card);
			sb.append(sb.length() == 0 ? "" : " ").append(image.substring(image.lastIndexOf('_') + 1));
		}
		return sb.toString();
	}

	/** The pop-up sprite showing the given image, or null. */
	static CCNode popup(SceneShop shop, String name) throws Exception {
		// Searches only the shop layer's direct children for a sprite showing
		// SceneShop/nocoin/<name>.
		for (CCNode child : shop.getChildren()) {
			if (child instanceof CCSprite && image(child).equals("SceneShop/nocoin/" + name)) {
				return child;
			}
		}
		return null;
	}

	/** Too little to pay shows the pop-up, which grows to full size and goes about 1.41 s later. */
	static void assertPopupShownAndRemoved(SceneShop shop, String name) throws Exception {
		CCNode sprite = popup(shop, name);
		// Timeline: scale 0.36 at once, 1 by 0.3 s, still present at 1.3 s, gone by 1.6 s.
		assertEquals(0.36f, sprite.getScale(), 0.001f);
		idle(0.3);
		assertEquals(1f, sprite.getScale(), 0.001f);
		idle(1.0);
		assertTrue(popup(shop, name) != null);
		idle(0.3);
		assertEquals(null, popup(shop, name));
	}

	@Test
	public void tabsAndArrowsBrowseTheCardsWithAClickEach() throws Exception {
		start();
		SceneShop shop = openShop();
		// The baseline is taken after opening the shop, so the SHOP tap is not counted.
		int clicks = shopClicks();
		String[] first = {"coin_golden_key", "shop_theme", "item_symbol", "payline"};
		int[] last = {13, 11, 9, 8};
		for (int tab = 0; tab < 4; tab++) {
			// Moving right first shows that a tab tap resets the item to 0.
			shop.callBackMenuRight(null);
			shop.menu[tab].activate();
			for (int i = 0; i < 4; i++) {
				assertEquals(i != tab, shop.m_spTabGray[i].getVisible());
			}
			assertEquals(0, shop.m_itemType);
			assertTrue(image(shop.m_spCardShow[2]).endsWith(first[tab] + "_0"));
			// last holds each tab's last index, so tab 1, with 12 items, reads "10 11 0 1 2".
			assertEquals(last[tab] - 1 + " " + last[tab] + " 0 1 2", cards(shop));
			assertEquals("SceneShop/price/price_" + LevelManager.getInstance().getPriceByType(tab, 0), image(shop.m_spCardPrice));
		}
		// Left from payline item 0 wraps to item 8. That gives the cards 6 7 8 0 1 and price image
		// 36 + 8 = 44.
		shop.callBackMenuLeft(null);
		assertEquals("6 7 8 0 1", cards(shop));
		assertEquals("SceneShop/price/price_44", image(shop.m_spCardPrice));
		shop.callBackMenuRight(null);
		assertEquals(0, shop.m_itemType);
		// Four rights, four tab taps, one left and one right make the 10 clicks.
		assertEquals(clicks + 10, shopClicks());
	}

	@Test
	public void balancesShowPointsWithTheSpotAfterTheirDigitsAndKeys() throws Exception {
		start();
		user().SetPoint(123456);
		user().SetGoldKey(42);
		SceneShop shop = openShop();
		assertEquals("123456", shop.m_labelCoinMain.getString());
		// The spot sits 9 units per digit past the label's x, plus a quarter of its own width. For
		// six digits that is 54 plus the quarter.
		assertEquals(shop.m_labelCoinMain.getPosition().x + 6 * 9 + shop.m_spSpot.getContentSize().width / 4,
				shop.m_spSpot.getPosition().x, 0.001f);
		assertEquals("42", shop.m_labelGoldKey.getString());
	}

	@Test
	public void themesAreBoughtAboveTheirPriceThenEquipped() throws Exception {
		start();
		user().SetPoint(7000);
		SceneShop shop = openShop();
		// On the theme tab, theme 1 costs 7000, so a balance of exactly 7000 fails.
		shop.menu[1].activate();
		shop.callBackMenuRight(null);
		shop.menu[4].activate();
		assertEquals(7000, user().GetPoint());
		assertEquals(0, user().GetOpenShopShopThemeOpen(1));
		assertPopupShownAndRemoved(shop, "nocoin");

		user().SetPoint(7001);
		// Buying also equips the theme and saves at once. The button then shows equipped, and the
		// price is hidden.
		shop.menu[4].activate();
		assertEquals(1, user().GetPoint());
		assertEquals(1, user().GetOpenShopShopThemeOpen(1));
		assertEquals(1, user().GetShopShopThemeEquipped());
		assertEquals(1, activity.loadLong("Point"));
		assertEquals("SceneShop/shop_equipped0", image(shop.menu[4]));
		assertFalse(shop.m_spCardPrice.getVisible());

		user().SetPoint(2000000);
		// Themes 2, 7 and 9 cost 270000, 495000 and 585000. The selectable bet count stays 14
		// after theme 2, then goes to 15 after theme 7 and 17 after theme 9.
		user().SetCntCanSelectBetMoney(14);
		int[] themes = {2, 7, 9};
		int[] betCounts = {14, 15, 17};
		for (int i = 0; i < themes.length; i++) {
			while (shop.m_itemType != themes[i]) {
				shop.callBackMenuRight(null);
			}
			shop.menu[4].activate();
			assertEquals(betCounts[i], user().GetCntCanSelectBetMoney());
		}
		assertEquals(2000000 - 270000 - 495000 - 585000, user().GetPoint());

		// Two lefts from theme 9 reach theme 7, which is owned but not equipped. Pressing it
		// equips the theme without cost.
		shop.callBackMenuLeft(null);
		shop.callBackMenuLeft(null);
		assertEquals("SceneShop/shop_equip0", image(shop.menu[4]));
		shop.menu[4].activate();
		assertEquals(7, user().GetShopShopThemeEquipped());
		assertEquals(2000000 - 270000 - 495000 - 585000, user().GetPoint());
		assertEquals("SceneShop/shop_equipped0", image(shop.menu[4]));
	}

	@Test
	public void itemSymbolsCostMoreThan200GoldKeys() throws Exception {
		start();
		// Symbol 1 costs 200 keys. 200 keys fail, and 402 buy it, leaving 202.
		user().SetGoldKey(200);
		SceneShop shop = openShop();
		shop.menu[2].activate();
		shop.callBackMenuRight(null);
		shop.menu[4].activate();
		assertEquals(200, user().GetGoldKey());
		assertPopupShownAndRemoved(shop, "nogoldkey");

		user().SetGoldKey(402);
		shop.menu[4].activate();
		assertEquals(202, user().GetGoldKey());
		assertEquals(1, user().GetOpenShopSymbolOpen(1));
		assertEquals(14, user().GetCntCanSelectBetMoney());
		// Pressing again on an owned symbol costs nothing.
		shop.menu[4].activate();
		assertEquals(202, user().GetGoldKey());

		// Six rights from symbol 1 reach symbol 7. It costs the other 200 keys and raises the bet
		// count to 16.
		for (int i = 0; i < 6; i++) {
			shop.callBackMenuRight(null);
		}
		shop.menu[4].activate();
		assertEquals(2, user().GetGoldKey());
		assertEquals(16, user().GetCntCanSelectBetMoney());
	}

	@Test
	public void paylinesCostMoreThan550000Points() throws Exception {
		start();
		user().SetPoint(550000);
		SceneShop shop = openShop();
		shop.menu[3].activate();
		// Payline 0 costs 550000, so the same balance shows the nocoin pop-up.
		shop.menu[4].activate();
		assertEquals(550000, user().GetPoint());
		assertTrue(popup(shop, "nocoin") != null);

		user().SetPoint(550001);
		shop.menu[4].activate();
		// The second press, on the now-owned payline, changes nothing, so 1 point is left.
		shop.menu[4].activate();
		assertEquals(1, user().GetPoint());
		assertEquals(1, user().GetOpenShopPaylineOpen(0));
		assertEquals("SceneShop/shop_equipped0", image(shop.menu[4]));
	}

	@Test
	public void collectGivesFreeCoinsThenCountsDownFiveHours() throws Exception {
		start();
		SceneShop shop = openShop();
		// Collecting gives 250 points, hides the button and starts 18000 seconds, which is five
		// hours.
		shop.menu[6].activate();
		assertEquals(250, user().GetPoint());
		assertFalse(shop.menu[6].getVisible());
		assertEquals(18000, shop.m_remainTime, 0);

		// 18000 − 1.5 = 17998.5. Its whole seconds split into 4 h, 59 min and 58 s.
		idle(1.5);
		assertEquals("4 59 58", shop.m_labelSpecialCoinHour.getString() + " " + shop.m_labelSpecialCoinMin.getString()
				+ " " + shop.m_labelSpecialCoinSec.getString());
		shop.menu[6].activate();
		assertEquals(250, user().GetPoint());

		// Jumping the clock the full 18000 s brings the collect button back on the next tick.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(18000));
		idle(0.1);
		assertTrue(shop.menu[6].getVisible());
	}

	@Test
	public void exitSavesTheCountdownAndReopeningResumesIt() throws Exception {
		start();
		SceneShop shop = openShop();
		shop.menu[6].activate();
		// menu[5] leaves for the game screen and saves the remaining time and its timestamp.
		shop.menu[5].activate();
		assertTrue(layer() instanceof SceneGameUI);
		assertEquals(18000, user().GetRemainTime(), 0.001f);
		assertTrue(user().Getyyyy() > 2000);

		((SceneGameUI) layer()).menuShop.activate();
		SceneShop again = (SceneShop) layer();
		// Reopening resumes the saved countdown, allowing 2 s for the time spent.
		assertEquals(18000, again.m_remainTime, 2);
		assertFalse(again.menu[6].getVisible());

		// Saved at 11 o'clock local time and reopened an hour later, at 12 o'clock.
		TimeZone before = TimeZone.getDefault();
		// Picks the UTC offset that makes the local hour 11 now, folded into -12..11. At 15:00
		// UTC, (11 − 15) mod 24 = 20, which becomes -4.
		int offset = Math.floorMod(11 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
		offset = offset > 11 ? offset - 24 : offset;
		try {
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
			again.menu[5].activate();
			// One more hour of offset makes the saved local time look an hour old, so 3600 s count
			// as passed.
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset + 1)));
			((SceneGameUI) layer()).menuShop.activate();
			assertEquals(18000 - 3600, ((SceneShop) layer()).m_remainTime, 2);
		} finally {
			// Restoring the default zone keeps later tests on the machine's own zone.
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void progressSurvivesARestartInAFreshProcess() throws Exception {
		start();
		user().SetPoint(600000);
		user().SetGoldKey(300);
		SceneShop shop = openShop();
		// Collect 250 points, buy theme 1 for 7000, symbol 0 for 200 keys and payline 1 for
		// 550000.
		shop.menu[6].activate();
		shop.menu[1].activate();
		shop.callBackMenuRight(null);
		shop.menu[4].activate();
		shop.menu[2].activate();
		shop.menu[4].activate();
		shop.menu[3].activate();
		shop.callBackMenuRight(null);
		shop.menu[4].activate();
		// Destroying after stop releases this activity before the simulated new process.
		controller.pause().stop().destroy();

		// Clears the singletons, so user() reloads everything from the saved preferences.
		newProcess();
		start();
		SceneShop restarted = openShop();
		assertEquals(600250 - 7000 - 550000, user().GetPoint());
		assertEquals(100, user().GetGoldKey());
		assertEquals(1, user().GetOpenShopShopThemeOpen(1));
		assertEquals(1, user().GetShopShopThemeEquipped());
		assertEquals(1, user().GetOpenShopSymbolOpen(0));
		assertEquals(1, user().GetOpenShopPaylineOpen(1));
		// The countdown saved before the restart is resumed, allowing 10 s for the time spent.
		assertEquals(18000, restarted.m_remainTime, 10);
		assertFalse(restarted.menu[6].getVisible());
	}
}
