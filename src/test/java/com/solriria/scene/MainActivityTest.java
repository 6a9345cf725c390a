/*
 * Drives MainActivity end to end: the scenes from logo to shop, the crediting of store purchases,
 * the share intents, and how pause, resume, stop and start affect the countdown, purchases and
 * saved data. The store is played by calling ResponseHandler directly.
 */
package com.solriria.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.PopupMenu;

import bayaba.test.billing.Consts.PurchaseState;
import bayaba.test.billing.ResponseHandler;

import com.solriria.engine.LevelManager;
import com.solriria.xmasslotchamp.R;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameTestBase {
	/**
	 * A product id is this prefix plus a pack name, such as 5000coin or 30goldkey.
	 */
	static final String PRODUCT = "kr.sampledev.xmasslotchamp.";

	@Test
	public void startRunsLogoThenGameScreenThenShop() throws Exception {
		start();
		// The PopupMenu only supplies a Menu for onCreateOptionsMenu to fill.
		PopupMenu popup = new PopupMenu(activity, null);
		activity.onCreateOptionsMenu(popup.getMenu());
		assertNotNull(popup.getMenu().findItem(R.id.menu_settings));

		assertTrue(layer() instanceof SceneLogo);
		idle(3);
		assertTrue(layer() instanceof SceneGameUI);
		((SceneGameUI) layer()).menuShop.activate();
		SceneShop shop = (SceneShop) layer();

		// A fresh install starts with no points and no gold keys, and the shop opens on tab 0.
		assertEquals("0", shop.m_labelCoinMain.getString());
		assertEquals("0", shop.m_labelGoldKey.getString());
		assertEquals(0, shop.m_tabType);
		// The five cards centre the selected item. On tab 0, with 14 items, item 0 has 12 and 13
		// on its left and 1 and 2 on its right.
		String[] cards = {"12", "13", "0", "1", "2"};
		for (int i = 0; i < cards.length; i++) {
			assertEquals("SceneShop/coin_golden_key/coin_golden_key_" + cards[i], image(shop.m_spCardShow[i]));
		}
		assertEquals("SceneShop/price/price_" + LevelManager.getInstance().getPriceByType(0, 0), image(shop.m_spCardPrice));
		// menu[6] collects free coins, and it is shown while no countdown runs.
		assertTrue(shop.menu[6].getVisible());
	}

	@Test
	public void packsAreCreditedOnlyWhenTheStoreReportsThemPurchased() throws Exception {
		start();
		SceneShop shop = openShop();
		// Item 1 of the coin tab goes to the store. The billing stub answers cancelled, so nothing
		// is credited.
		shop.callBackMenuRight(null);
		shop.menu[4].activate();
		assertEquals(0, user().GetPoint());
		assertEquals(0, user().GetGoldKey());

		// Cancelled and refunded reports credit nothing.
		ResponseHandler.purchaseResponse(PurchaseState.CANCELED, PRODUCT + "5000coin", 0, null);
		ResponseHandler.purchaseResponse(PurchaseState.REFUNDED, PRODUCT + "5000coin", 0, null);
		assertEquals(0, user().GetPoint());

		// 10000coin credits 11000 points and 30goldkey credits 30 keys. The unknown id and the
		// null id add nothing.
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, PRODUCT + "10000coin", 0, null);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, PRODUCT + "30goldkey", 0, null);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, PRODUCT + "unknown", 0, null);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, null, 0, null);
		assertEquals(11000, user().GetPoint());
		assertEquals(30, user().GetGoldKey());
		// A credit is saved at once, without waiting for a pause.
		assertEquals(11000, activity.loadLong("Point"));
		// A credit rebuilds the shop, so a new layer shows the new balances.
		SceneShop newShop = (SceneShop) layer();
		assertTrue(newShop != shop);
		assertEquals("11000", newShop.m_labelCoinMain.getString());
		assertEquals("30", newShop.m_labelGoldKey.getString());
	}

	@Test
	public void socialLinksStartTheirIntents() throws Exception {
		ShadowActivity shadow = shadowOf(start());
		activity.gotoFaceBook();
		Intent facebook = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("www.facebook.com", facebook.getData().getHost());
		activity.gotoTwitter();
		assertEquals("mobile.twitter.com", shadow.getNextStartedActivity().getData().getHost());

		activity.sendKaKaoMsg();
		// With no app that handles the kakaolink intent, sending starts nothing.
		assertNull(shadow.getNextStartedActivity());

		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Send");
		// An activity with an ACTION_SEND filter for the kakaolink scheme makes KakaoLink report
		// the intent as available.
		pm.addActivityIfNotPresent(talk);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(talk, filter);
		activity.sendKaKaoMsg();
		Uri link = shadow.getNextStartedActivity().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals("Play Slots Champ !", link.getQueryParameter("msg"));
		assertEquals("Slots Champ", link.getQueryParameter("appname"));
		assertEquals("com.solriria.xmasslotchamp", link.getQueryParameter("appid"));
		assertEquals("1.0", link.getQueryParameter("appver"));
	}

	@Test
	public void lifecyclePausesResumesSavesAndRestarts() throws Exception {
		start();
		SceneShop shop = openShop();
		// Collecting starts the countdown that the pause checks below watch.
		shop.menu[6].activate();

		// While paused, the countdown holds still and a purchase report credits nothing. After
		// resume, both work again.
		controller.pause();
		float remain = shop.m_remainTime;
		idle(1);
		assertEquals(remain, shop.m_remainTime, 0);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, PRODUCT + "5goldkey", 0, null);
		assertEquals(0, user().GetGoldKey());

		controller.resume();
		idle(1);
		assertTrue(shop.m_remainTime < remain);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, PRODUCT + "5goldkey", 0, null);
		assertEquals(5, user().GetGoldKey());

		// Stopping saves to preferences and ends the running scene, so starting again shows the
		// logo.
		controller.pause().stop();
		assertEquals(5, activity.loadInt("GoldKey"));
		assertNull(CCDirector.sharedDirector().getRunningScene());
		controller.start();
		assertTrue(layer() instanceof SceneLogo);

		// When the in-shop flag is set at start, the shop is shown directly and the flag is
		// cleared.
		controller.stop();
		user().setInShop(true);
		controller.start();
		assertTrue(layer() instanceof SceneShop);
		assertFalse(user().isInShop());
	}
}
