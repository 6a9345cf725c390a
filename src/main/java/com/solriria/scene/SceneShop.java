/*
 * Builds and runs the shop screen as a cocos2d layer: four tabs each show a five-card carousel,
 * arrow buttons move the centred card, and one context button buys or equips it against the
 * balances and ownership flags kept in the UserOptions singleton. m_tabType and m_itemType are the
 * shared selection state, and every selection change runs refreshItem (which also rebuilds the
 * price sprite) and then refreshBuyBtn, which sets that new sprite's visibility. A separate
 * countdown, kept as remaining seconds plus a saved wall-clock snapshot, controls a collect button
 * that grants 250 points and restarts a five-hour wait. runUI ticks the countdown on a schedule,
 * and saveCurTime stores it on exit or collect.
 */
package com.solriria.scene;

import com.solriria.engine.LevelManager;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kUtil;
import com.solriria.logic.UserOptions;
import com.solriria.xmasslotchamp.MainActivity;

import java.util.Calendar;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SceneShop extends CCLayer   {
	/**
	 * Number of card slots in the carousel; slot 2 is the centre and always shows the selected
	 * item, with slots 0-1 and 3-4 showing its neighbours.
	 */
	public final static int _DEF_SIZE_CARDSHOW_ = 5;
	/**
	 * Slots 0-3 are the tab buttons, 4 is the buy/equip button (replaced by refreshBuyBtn on every
	 * refresh), 5 exits and 6 collects the timed coin bonus.
	 */
	CCMenuItem [] menu = new CCMenuItem[7];
	CCMenu menuMain = null;
	/**
	 * Greyed tab images drawn at z 20, above the menu at z 10, so they cover every tab button
	 * except the active one, which refreshTab hides.
	 */
	CCSprite [] m_spTabGray = new CCSprite[4];
	CCSprite [] m_spCardBack = new CCSprite[_DEF_SIZE_CARDSHOW_];
	CCSprite [] m_spCardShow = new CCSprite[_DEF_SIZE_CARDSHOW_];
	/**
	 * Active tab, 0 to 3; it selects the item count, image folder, price lookup and purchase rules
	 * used in refreshItem, refreshBuyBtn and buy.
	 */
	int m_tabType;
	/**
	 * Index of the centred card within the active tab, kept in 0..count-1 by the arrow callbacks;
	 * the count is 14, 12, 10 or 9 for tabs 0-3.
	 */
	int m_itemType;

	
	
	CCSprite m_spSpecialCoinTimeDev;
	CCSprite m_spSpecialCoinTimeDev2;
	/**
	 * Decimal-point sprite placed between the whole and sub coin labels by refreshCoin.
	 */
	CCSprite m_spSpot;
	CCSprite m_spCardPrice;
	
	CCLabelAtlas m_labelCoinMain;
	CCLabelAtlas m_labelCoinSub;
	CCLabelAtlas m_labelGoldKey;
	CCLabelAtlas m_labelSpecialCoinHour;
	CCLabelAtlas m_labelSpecialCoinMin;
	CCLabelAtlas m_labelSpecialCoinSec;
	int m_yyyy;
	int m_MM;
	int m_dd;
	int m_HH;
	int m_mm;
	int m_ss;
	
	/**
	 * Seconds left before the collect button appears; it can go below zero between frames, and
	 * every check treats any value <= 0 as finished.
	 */
	float m_remainTime;
	public SceneShop() 
	{
		UserOptions.getInstance().setInShop(false);
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();

		
		// Stretches the layer from the game's design size to the real window size, e.g. a 960x640
		// window over a 480x320 design gives a scale of 2 on each axis.
		float scaleX = winSize.width / gameSize.width;
		float scaleY = winSize.height / gameSize.height;
		
		this.setScaleX(scaleX);
		this.setScaleY(scaleY);
		// Offsets the layer by half the window times (scale - 1); with the numbers above that is
		// (480*1, 320*1) = (480, 320), and a scale of 1 gives no offset.
		this.setPosition(CGPoint.make((winSize.width/2) * (scaleX - 1.0f), (winSize.height/2) * (scaleY - 1.0f)  ));
		
		this.setIsTouchEnabled( true );
		
		CGSize s = UserOptions.getInstance().getWinSize();
		
		m_tabType = 0;
		m_itemType = 0;
		
		CCSprite spBG;
		spBG = CCSprite.sprite("Img/SceneShop/shop_bg.png");
		spBG.setPosition(CGPoint.make(s.width/2, s.height/2));
		addChild(spBG, 1);
		
		float tabStartY = s.height - 61;
		float tabStartX = 68;
		int i;
		for (i = 0; i < 4; i ++) {
			if (i == 0) {
				m_spTabGray[i] = CCSprite.sprite("Img/SceneShop/shop_coingoldkey2.png");
			} else if (i == 1) {
				m_spTabGray[i] = CCSprite.sprite("Img/SceneShop/shop_themesymbol2.png");
			} else if (i == 2) {
				m_spTabGray[i] = CCSprite.sprite("Img/SceneShop/shop_itemsymbol2.png");
			} else {
				m_spTabGray[i] = CCSprite.sprite("Img/SceneShop/shop_payline2.png");
			}
			// Integer arithmetic spaces the tabs: i*233/2 gives 0, 116, 233 and 349, so the x
			// positions are 68, 184, 301 and 417.
			m_spTabGray[i].setPosition(CGPoint.make(i * 233/2 + tabStartX, tabStartY));
			addChild(m_spTabGray[i], 20);
		}
		

		m_tabType = 0;
		
		CCSprite spImgBut = CCSprite.sprite("Img/SceneShop/shop_1.png");
		CCSprite spPrice = CCSprite.sprite("Img/SceneShop/shop_special0.png");
		CCSprite spMoneyImg = CCSprite.sprite("Img/SceneGamePlay/msg/msg_coin.png");
		CCSprite spKeyImg = CCSprite.sprite("Img/SceneGamePlay/msg/msg_goldkey.png");
		
		m_spSpecialCoinTimeDev = CCSprite.sprite("Img/SceneShop/shop_time_2650.png");
		m_spSpecialCoinTimeDev2 = CCSprite.sprite("Img/SceneShop/shop_time_2650.png");
		m_spSpot = CCSprite.sprite("Img/SceneGamePlay/label/coinSpot.png");
		
		m_spCardPrice = CCSprite.sprite("Img/SceneShop/shop_payinfo-d.png");
		
		spImgBut.setPosition(CGPoint.make(193, 14));
		spPrice.setPosition(CGPoint.make(130, spImgBut.getPosition().y));
		spMoneyImg.setPosition(CGPoint.make(21, s.height - 34 ));
		spKeyImg.setPosition(CGPoint.make(273, s.height - 34 ));
		
		// Places the two time separators 41 and 82 units past the right edge of the price image,
		// on the same baseline; the timer labels are positioned from these.
		m_spSpecialCoinTimeDev.setPosition(CGPoint.make(spPrice.getPosition().x + spPrice.getContentSize().width / 2 + 41, 
				spPrice.getPosition().y));
		m_spSpecialCoinTimeDev2.setPosition(CGPoint.make(spPrice.getPosition().x + spPrice.getContentSize().width / 2 + 82, 
				spPrice.getPosition().y));
		
		m_spCardPrice.setPosition(CGPoint.make(s.width/2, 58));
		
		
		addChild(spImgBut, 1);
		addChild(spPrice, 10);
		
		addChild(spMoneyImg, 10);
		addChild(spKeyImg, 10);
		
		addChild(m_spSpecialCoinTimeDev, 10);
		addChild(m_spSpecialCoinTimeDev2, 10);
		
		addChild(m_spSpot, 10);
		
		addChild(m_spCardPrice, 10);
		
		for (i = 0; i < _DEF_SIZE_CARDSHOW_; i ++) {
			m_spCardBack[i] = CCSprite.sprite("Img/SceneShop/shop_0.png");
			m_spCardShow[i] = CCSprite.sprite("Img/SceneShop/shop_iteminfo-d.png");
			addChild(m_spCardBack[i], 1);
			addChild(m_spCardShow[i], 1);
		}
		
		
		float cardSpace = 144;
		float cardY = 133;
		
		// Back cards sit 144 units apart around the horizontal centre, with index 0 furthest left
		// and index 4 furthest right.
		m_spCardBack[2].setPosition(CGPoint.make(s.width/2, cardY) );
		m_spCardBack[1].setPosition(CGPoint.make(s.width/2 - 1 * cardSpace, cardY) );
		m_spCardBack[0].setPosition(CGPoint.make(s.width/2 - 2 * cardSpace, cardY) );
		m_spCardBack[3].setPosition(CGPoint.make(s.width/2 + 1 * cardSpace, cardY) );
		m_spCardBack[4].setPosition(CGPoint.make(s.width/2 + 2 * cardSpace, cardY) );
		
		for (i = 0; i < _DEF_SIZE_CARDSHOW_; i ++) {
			// The card face sits 20 units above its back; refreshItem replaces these sprites but
			// reuses the positions set here.
			m_spCardShow[i].setPosition(CGPoint.make(m_spCardBack[i].getPosition().x, m_spCardBack[i].getPosition().y + 20) );
		}

		
		
		
		// The "12" text is only a placeholder that the refresh calls overwrite; each atlas has
		// glyphs 9x12 (or 13x25 for the timer) starting at the character '0'.
		m_labelCoinMain = CCLabelAtlas.label("12", "Img/SceneGamePlay/label/coin_num.png", 9, 12, '0');
		m_labelCoinSub = CCLabelAtlas.label("12", "Img/SceneGamePlay/label/coin_num.png", 9, 12, '0');
		m_labelGoldKey = CCLabelAtlas.label("12", "Img/SceneGamePlay/label/goldkey_num.png", 9, 12, '0');
		m_labelSpecialCoinHour = CCLabelAtlas.label("12", "Img/SceneShop/shop_timenum_2650.png", 13, 25, '0');
		m_labelSpecialCoinMin = CCLabelAtlas.label("12", "Img/SceneShop/shop_timenum_2650.png", 13, 25, '0');
		m_labelSpecialCoinSec = CCLabelAtlas.label("12", "Img/SceneShop/shop_timenum_2650.png", 13, 25, '0');
	
		
		m_labelCoinMain.setPosition(CGPoint.make(38, s.height - 34 - 6 ));
		m_labelCoinSub.setPosition(CGPoint.make(85, s.height - 34 - 6 ));
		m_labelGoldKey.setPosition(CGPoint.make(303, s.height - 34 - 6 ));
		// Hours go left of the first separator, minutes left of the second and seconds 9 units
		// right of it, all 12 units below the separators' centre.
		m_labelSpecialCoinHour.setPosition(CGPoint.make(m_spSpecialCoinTimeDev.getPosition().x - 36, 
				m_spSpecialCoinTimeDev.getPosition().y - 12 ));
		m_labelSpecialCoinMin.setPosition(CGPoint.make(m_spSpecialCoinTimeDev2.getPosition().x - 36, 
				m_spSpecialCoinTimeDev2.getPosition().y - 12 ));
		m_labelSpecialCoinSec.setPosition(CGPoint.make(m_spSpecialCoinTimeDev2.getPosition().x + 9, 
				m_spSpecialCoinTimeDev2.getPosition().y - 12 ));
		
		addChild(m_labelCoinMain, 10);
		addChild(m_labelCoinSub, 10);
		addChild(m_labelGoldKey, 10);
		addChild(m_labelSpecialCoinHour, 10);
		addChild(m_labelSpecialCoinMin, 10);
		addChild(m_labelSpecialCoinSec, 10);
		
		
		menu[0] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_coingoldkey0.png", 
				"Img/SceneShop/shop_coingoldkey1.png",
				this,
				"callBackMenu1");
		
		menu[1] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_themesymbol0.png", 
				"Img/SceneShop/shop_themesymbol1.png",
				this,
				"callBackMenu2");
		
		menu[2] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_itemsymbol0.png", 
				"Img/SceneShop/shop_itemsymbol1.png",
				this,
				"callBackMenu3");
		
		menu[3] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_payline0.png", 
				"Img/SceneShop/shop_payline1.png",
				this,
				"callBackMenu4");
		
		menu[4] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_buy0.png", 
				"Img/SceneShop/shop_buy1.png",
				this,
				"callBackMenuBuy");
		
		menu[5] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_exit0.png", 
				"Img/SceneShop/shop_exit1.png",
				this,
				"callBackMenu8");
		
		menu[6] = CCMenuItemImage.item( 
				"Img/SceneShop/shop_collect0.png", 
				"Img/SceneShop/shop_collect1.png",
				this,
				"callBackMenu9");
		
		// A CCMenu is centred on the window by default, so each item subtracts half the window
		// size to land on the same layer coordinates as the sprites, e.g. the first tab button
		// sits exactly over m_spTabGray[0].
		menu[0].setPosition(CGPoint.make(-winSize.width/2 + m_spTabGray[0].getPosition().x, -winSize.height/2 + m_spTabGray[0].getPosition().y));
		menu[1].setPosition(CGPoint.make(-winSize.width/2 + m_spTabGray[1].getPosition().x, -winSize.height/2 + m_spTabGray[1].getPosition().y));
		menu[2].setPosition(CGPoint.make(-winSize.width/2 + m_spTabGray[2].getPosition().x, -winSize.height/2 + m_spTabGray[2].getPosition().y));
		menu[3].setPosition(CGPoint.make(-winSize.width/2 + m_spTabGray[3].getPosition().x, -winSize.height/2 + m_spTabGray[3].getPosition().y));
		menu[4].setPosition(CGPoint.make(-winSize.width/2 + s.width/2, -winSize.height/2 + 49));
		menu[5].setPosition(CGPoint.make(-winSize.width/2 + s.width - 48, -winSize.height/2 + 14));
		menu[6].setPosition(CGPoint.make(-winSize.width/2 + spImgBut.getPosition().x, 
				-winSize.height/2 + spImgBut.getPosition().y));
		
		// menuMain is kept in a field because refreshBuyBtn removes and re-adds menu[4] in it.
		menuMain = CCMenu.menu( menu[0], menu[1], menu[2], menu[3], menu[4], menu[5], menu[6]);
		
	    addChild( menuMain,10 );

	    
	    // refreshItem must run before refreshBuyBtn, because refreshItem recreates m_spCardPrice
	    // through refreshPrice and refreshBuyBtn then sets that new sprite's visibility.
	    initUILeftRight();

	    refreshCoin();
		refreshGoldKey();
		refreshTab();
		refreshItem();
		refreshBuyBtn();
	    
		
		Calendar c = Calendar.getInstance();  
		int yyyy = c.get(Calendar.YEAR);
		int MM = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DAY_OF_MONTH);
		int HH = c.get(Calendar.HOUR_OF_DAY);
		int mm = c.get(Calendar.MINUTE);
		int ss = c.get(Calendar.SECOND);
		
		
		// Elapsed time since the last save is rebuilt from the stored fields: a later year, month
		// or day of the month, or an hour gap of 5 or more, ends the countdown outright.
		// HOUR_OF_DAY (0–23) and DAY_OF_MONTH do not wrap within a day or a month, and the same
		// fields must be written in saveCurTime for the comparison to line up.
		if (yyyy > UserOptions.getInstance().Getyyyy()) {
				m_remainTime = 0;
		} else if (MM > UserOptions.getInstance().GetMM()) {
				m_remainTime = 0;
		} else if (dd > UserOptions.getInstance().Getdd()) {
				m_remainTime = 0;
		} else if (HH - UserOptions.getInstance().GetHH() >= 5) {
				m_remainTime = 0;
		} else {
			int oldHH = UserOptions.getInstance().GetHH();
			int oldmm = UserOptions.getInstance().Getmm();
			int oldss = UserOptions.getInstance().Getss();
			int hourGap = HH - oldHH;
			int minuteGap = mm - oldmm;
			int secondGap = ss - oldss;
			
			// Example: saved at 10:20:30 with 1000 s remaining and reopened at 10:30:00 gives
			// 0*3600 + 10*60 - 30 = 570 s elapsed, so 430 s remain.
			int elapsedTime = hourGap * 3600 + minuteGap * 60 + secondGap;
			
			m_remainTime = UserOptions.getInstance().GetRemainTime() - elapsedTime;
		}
		
		// The collect button stays hidden while any time remains; runUI shows it again once the
		// count reaches zero.
		if (m_remainTime > 0) {
			menu[6].setVisible(false);
		}
		refreshRemaintime();
			
		// runUI runs at 1/60 s intervals and gets the real elapsed dt, so the countdown follows
		// time rather than frame count.
		schedule("runUI", 1.0f / 60);
	}
	
	/**
	 * Wraps a fresh shop layer in a scene for CCDirector.replaceScene; the constructor does all
	 * setup.
	 */
	public static CCScene scene()
	{
        CCScene scene = CCScene.node();
        scene.addChild( new SceneShop() );
        return scene;
	}
	
	/**
	 * Counts m_remainTime down by dt and redraws the timer labels while time remains; once it
	 * reaches zero it only makes the collect button visible again.
	 */
	public void runUI(float dt){

		if (m_remainTime <= 0) {
			if (menu[6].getVisible() == false) {
				menu[6].setVisible(true);
			}
		} else {
			m_remainTime -= dt;
			refreshRemaintime();
		}
		
		
	}  
		/**
		 * Each tab callback resets m_itemType to 0 because tabs have different item counts, e.g.
		 * index 13 is valid on tab 0 but not on tab 3 with 9 items.
		 */
		public void callBackMenu1(Object pSender)  {
			SoundManager.getInstance().playSound(3);
			m_tabType = 0;
			refreshTab();
			m_itemType = 0;
			refreshItem();
			refreshBuyBtn();
			
		}  
		
	public void callBackMenu2(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		m_tabType = 1;
		refreshTab();
		m_itemType = 0;
		refreshItem();
		refreshBuyBtn();
	}  
	
	
	public void callBackMenu3(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		m_tabType = 2;
		refreshTab();
		m_itemType = 0;
		refreshItem();
		refreshBuyBtn();
	}  
	
	
	public void callBackMenu4(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		m_tabType = 3;
		refreshTab();
		m_itemType = 0;
		refreshItem();
		refreshBuyBtn();
	}  
	
	public void callBackMenu5(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		
	}  
	
	public void callBackMenu6(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		
	}

	/**
	 * Every buy/equip/equipped button built by refreshBuyBtn is wired to this callback, so what a
	 * press does is decided entirely inside buy().
	 */
	public void callBackMenuBuy(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		buy();
	}
	
	/**
	 * The countdown is saved before leaving so the next shop visit can subtract the time spent
	 * away; the tick is unscheduled before the scene is replaced.
	 */
	public void callBackMenu8(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		
		saveCurTime();
		
		unschedule("runUI");
		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());  
	}
	
	
	/**
	 * Works only once the countdown has run out: it restarts it at 5 hours (18000 s), adds 250
	 * points, saves the profile, hides the button and stores the new start time.
	 */
	public void callBackMenu9(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		if (m_remainTime <= 0) {			
			m_remainTime = 60 * 60 * 5;
			
			long money = UserOptions.getInstance().GetPoint();
			money = money + 250;
			UserOptions.getInstance().SetPoint(money);
			UserOptions.getInstance().export();
			
			refreshCoin();
			menu[6].setVisible(false);
			saveCurTime();
		}
		
	}
	
	/**
	 * The whole part comes from casting the point total through int; the sub label shows the
	 * difference from that whole part times 100.
	 */
	public void refreshCoin(){
			long gp = (int)UserOptions.getInstance().GetPoint();
			long sp = (long)((UserOptions.getInstance().GetPoint() - gp) * 100);
			
			String str1 = "" + gp;
			String str2 = "" + sp;
			
			m_labelCoinMain.setString(str1);
			m_labelCoinSub.setString(str2);
			
			double u = UserOptions.getInstance().GetPoint();
			
			int cnt = kUtil.getInstance().GetCiphers((int) u);
			
			// Puts the decimal point after the main digits using the count returned by GetCiphers
			// times the 9-unit glyph width, e.g. a count of 5 gives x = 38 + 45 + a quarter of the
			// spot's width; the sub label then follows the spot.
			m_spSpot.setPosition(CGPoint.make(m_labelCoinMain.getPosition().x + cnt * 9
					+ m_spSpot.getContentSize().width / 4, m_labelCoinMain.getPosition().y + 6));
			
			m_labelCoinSub.setPosition(CGPoint.make(
					m_spSpot.getPosition().x + m_spSpot.getContentSize().width / 4, 
					m_labelCoinMain.getPosition().y));
	}

	public void refreshGoldKey(){
		int gk = UserOptions.getInstance().GetGoldKey();
		String str = "" + gk;
		m_labelGoldKey.setString(str);
	}
	
	/**
	 * Hides only the active tab's grey overlay, uncovering its menu button; all other tabs stay
	 * greyed.
	 */
	public void refreshTab(){
		for (int i = 0; i < 4; i ++) {
			if (i == m_tabType) {
				m_spTabGray[i].setVisible(false);
			} else {
				m_spTabGray[i].setVisible(true);
			}
		}
	}
	
	/**
	 * Rebuilds all five card faces around m_itemType for the active tab, then refreshes the price
	 * sprite.
	 */
	public void refreshItem(){
		
		for (int i = 0; i < _DEF_SIZE_CARDSHOW_; i ++) {
			// Slot i shows item m_itemType - 2 + i, wrapped once at each end; e.g. tab 3 (9 items)
			// with m_itemType 0 shows items 7, 8, 0, 1, 2. One wrap is enough because the offset
			// is at most 2 and every tab has at least 9 items.
			int cardItem = m_itemType - 2 + i;
			
			int sum = 0;
			if (m_tabType == 0) {
				sum = 14;
			} else if (m_tabType == 1) {
				sum = 12;
			} else if (m_tabType == 2) {
				sum = 10;
			} else if (m_tabType == 3) {
				sum = 9;
			}
			
			// wrap neighbouring card indices around both ends of the list
			if (cardItem < 0) {
				cardItem = cardItem + sum;
			}
			if (cardItem > sum - 1) {
				cardItem = cardItem - sum;
			}
			
			
			// The old sprite's position is kept before removal so the new image appears in the
			// same slot.
			CGPoint pos = m_spCardShow[i].getPosition();
			if (m_spCardShow[i] != null) {			
				this.removeChild(m_spCardShow[i], true);
			}
			String str = null;
			if (m_tabType == 0) {
				str = "Img/SceneShop/coin_golden_key/coin_golden_key_" + cardItem + ".png";
			} else if (m_tabType == 1) {
				str = "Img/SceneShop/shop_theme/shop_theme_" + cardItem + ".png";
			} else if (m_tabType == 2) {
				str = "Img/SceneShop/item_symbol/item_symbol_" + cardItem + ".png";
			} else if (m_tabType == 3) {
				str = "Img/SceneShop/payline/payline_" + cardItem + ".png";
			}
			
			
			m_spCardShow[i] = CCSprite.sprite(str);
			addChild(m_spCardShow[i], 1);
			
			m_spCardShow[i].setPosition(pos);
			
			
		}
		
		refreshPrice();
	}
	
	/**
	 * Swaps the price image for the one LevelManager gives for the current tab and item, keeping
	 * the old sprite's position and z 10.
	 */
	public void refreshPrice(){
		CGPoint pos = m_spCardPrice.getPosition();
		
		if (m_spCardPrice != null) {			
			this.removeChild(m_spCardPrice, true);
			m_spCardPrice = null;
		}
		
		int sprType = LevelManager.getInstance().getPriceByType(m_tabType, m_itemType);
		
		m_spCardPrice = CCSprite.sprite("Img/SceneShop/price/price_" + sprType + ".png");
		m_spCardPrice.setPosition(pos);
		addChild(m_spCardPrice, 10);
		
	}
	
	/**
	 * Adds the left and right arrows in a second CCMenu, 23 units in from each edge at mid-height,
	 * using the same -winSize/2 offset as the main menu.
	 */
	public void initUILeftRight(){

		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize();


		int maxNum = 2;
		CCMenuItem [] menuLeftRight = new CCMenuItem[maxNum];
		
		menuLeftRight[0] = CCMenuItemImage.item( 
				"Img/SceneShop/btnLeftRight/shop_left_0.png", 
				"Img/SceneShop/btnLeftRight/shop_left_1.png",
				this,
				"callBackMenuLeft");
		
		menuLeftRight[1] = CCMenuItemImage.item( 
				"Img/SceneShop/btnLeftRight/shop_right_0.png", 
				"Img/SceneShop/btnLeftRight/shop_right_1.png",
				this,
				"callBackMenuRight");
		
		menuLeftRight[0].setPosition(CGPoint.make(-winSize.width/2 + 23, -winSize.height/2 + s.height/2));
		menuLeftRight[1].setPosition(CGPoint.make(-winSize.width/2 + s.width - 23, -winSize.height/2 + s.height/2));
		
		CCMenu menu = CCMenu.menu( menuLeftRight[0], menuLeftRight[1]);
		addChild( menu,10 );
	}
	
	/**
	 * Steps one card left; from item 0 it wraps to the last item of the active tab.
	 */
	public void callBackMenuLeft(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		m_itemType --;
		
		int sum = 0;
		if (m_tabType == 0) {
			sum = 14;
		} else if (m_tabType == 1) {
			sum = 12;
		} else if (m_tabType == 2) {
			sum = 10;
		} else if (m_tabType == 3) {
			sum = 9;
		}	
		
		if (m_itemType < 0){
			m_itemType = sum - 1;
		}
		
		refreshItem();
		refreshBuyBtn();
	}
	
	/**
	 * Steps one card right; past the last item it wraps to 0, e.g. on tab 3 item 8 goes to 0.
	 */
	public void callBackMenuRight(Object pSender)  {
		SoundManager.getInstance().playSound(3);
		m_itemType ++;
		
		int sum = 0;
		if (m_tabType == 0) {
			sum = 14;
		} else if (m_tabType == 1) {
			sum = 12;
		} else if (m_tabType == 2) {
			sum = 10;
		} else if (m_tabType == 3) {
			sum = 9;
		}	
		
		if (m_itemType > sum - 1){
			m_itemType = 0;
		}
		
		refreshItem();
		refreshBuyBtn();
	}
	
	/**
	 * Handles the context button for the active tab: tab 0 passes the item to the activity's
	 * purchase flow, tab 1 buys or equips themes with points, tab 2 buys symbols with gold keys
	 * and tab 3 buys paylines with points. It finishes with refreshBuyBtn so the button shows the
	 * new owned or equipped state.
	 */
	public void buy(){
		
		if (m_tabType == 0) {

				// The director's activity is cast to MainActivity, so this tab depends on the shop
				// running inside that activity; no balance changes here.
				MainActivity ma = (MainActivity) CCDirector.sharedDirector().getActivity();
				ma.BuyItem(m_itemType);
				
				
		} else if (m_tabType == 1) {
			int needMoney = 0;
			// An owned theme is only equipped: it is marked as equipped, its symbol bounds are
			// passed to SetClearSymbol and the profile is saved, with no charge.
			if (UserOptions.getInstance().GetOpenShopShopThemeOpen(m_itemType) == 1) {
				UserOptions.getInstance().SetShopShopThemeEquipped(m_itemType);
				
				if (m_itemType == 0) {
					UserOptions.getInstance().SetClearSymbol(0, 7);
				} else if (m_itemType == 1) {
					UserOptions.getInstance().SetClearSymbol(159, 168);
				} else if (m_itemType == 2) {
					UserOptions.getInstance().SetClearSymbol(28, 35);
				} else if (m_itemType == 3) {
					UserOptions.getInstance().SetClearSymbol(37, 45);
				} else if (m_itemType == 4) {
					UserOptions.getInstance().SetClearSymbol(47, 55);
				} else if (m_itemType == 5) {
					UserOptions.getInstance().SetClearSymbol(58, 67);
				} else if (m_itemType == 6) {
					UserOptions.getInstance().SetClearSymbol(70, 80);
				} else if (m_itemType == 7) {
					UserOptions.getInstance().SetClearSymbol(83, 94);
				} else if (m_itemType == 8) {
					UserOptions.getInstance().SetClearSymbol(97, 109);
				} else if (m_itemType == 9) {
					UserOptions.getInstance().SetClearSymbol(112, 125);
				} else if (m_itemType == 10) {
					UserOptions.getInstance().SetClearSymbol(128, 142);
				} else if (m_itemType == 11) {
					UserOptions.getInstance().SetClearSymbol(143, 158);
				}
				
				UserOptions.getInstance().export();
				
			} else {
				// Theme prices by index; item 0 keeps the starting value of 0. The SetClearSymbol
				// bounds below repeat the table in the owned branch, and both must stay in step.
				if (m_itemType == 1) {
					needMoney = 7000;
				} else if (m_itemType == 2) {
					needMoney = 270000;
				} else if (m_itemType == 3) {
					needMoney = 315000;
				} else if (m_itemType == 4) {
					needMoney = 360000;
				} else if (m_itemType == 5) {
					needMoney = 405000;
				} else if (m_itemType == 6) {
					needMoney = 450000;
				} else if (m_itemType == 7) {
					needMoney = 495000;
				} else if (m_itemType == 8) {
					needMoney = 540000;
				} else if (m_itemType == 9) {
					needMoney = 585000;
				} else if (m_itemType == 10) {
					needMoney = 630000;
				} else if (m_itemType == 11) {
					needMoney = 675000;
				} else if (m_itemType == 12) {
					needMoney = 675000;
				}
				
				// The point total must exceed the price, so a balance exactly equal to the price
				// is refused and triggers the not-enough-coins popup.
				if (UserOptions.getInstance().GetPoint() > needMoney) {
				
					if (m_itemType == 0) {
						UserOptions.getInstance().SetClearSymbol(0, 7);
					} else if (m_itemType == 1) {
						UserOptions.getInstance().SetClearSymbol(159, 168);
					} else if (m_itemType == 2) {
						UserOptions.getInstance().SetClearSymbol(28, 35);
						
						// Themes 2, 7 and 9 raise the value kept by SetCntCanSelectBetMoney to 13,
						// 15 and 17 and select that type, but only when the current value is
						// lower, so buying never lowers it.
						if (UserOptions.getInstance().GetCntCanSelectBetMoney() < 13) {
							UserOptions.getInstance().SetCntCanSelectBetMoney(13);
							UserOptions.getInstance().SetBetSelectType(13);
						}
						
						
						
					} else if (m_itemType == 3) {
						UserOptions.getInstance().SetClearSymbol(37, 45);
					} else if (m_itemType == 4) {
						UserOptions.getInstance().SetClearSymbol(47, 55);
					} else if (m_itemType == 5) {
						UserOptions.getInstance().SetClearSymbol(58, 67);
					} else if (m_itemType == 6) {
						UserOptions.getInstance().SetClearSymbol(70, 80);
					} else if (m_itemType == 7) {
						UserOptions.getInstance().SetClearSymbol(83, 94);
						
						if (UserOptions.getInstance().GetCntCanSelectBetMoney() < 15) {
							UserOptions.getInstance().SetCntCanSelectBetMoney(15);
							UserOptions.getInstance().SetBetSelectType(15);
						}
					} else if (m_itemType == 8) {
						UserOptions.getInstance().SetClearSymbol(97, 109);
					} else if (m_itemType == 9) {
						UserOptions.getInstance().SetClearSymbol(112, 125);
						
						if (UserOptions.getInstance().GetCntCanSelectBetMoney() < 17) {
							UserOptions.getInstance().SetCntCanSelectBetMoney(17);
							UserOptions.getInstance().SetBetSelectType(17);
						}
					} else if (m_itemType == 10) {
						UserOptions.getInstance().SetClearSymbol(128, 142);
					} else if (m_itemType == 11) {
						UserOptions.getInstance().SetClearSymbol(143, 158);
					}
					
					
					
					// Points are deducted only after the theme's effects are applied; the theme is
					// then marked both owned and equipped, and the profile is saved.
					long p = UserOptions.getInstance().GetPoint();
					p = p - needMoney;
					UserOptions.getInstance().SetPoint(p);
					UserOptions.getInstance().export();
				
					UserOptions.getInstance().SetOpenShopShopThemeOpen(m_itemType);
					UserOptions.getInstance().SetShopShopThemeEquipped(m_itemType);
					UserOptions.getInstance().export();
					
					refreshCoin();
				} else {
					showImgNeedCoin();
				}
			}
		} else if (m_tabType == 2) {
			
			// A symbol that is already owned does nothing here; only unowned symbols are bought.
			if (UserOptions.getInstance().GetOpenShopSymbolOpen(m_itemType) == 1) {
			} else {
				int needKey = 200;
				// Symbols cost 200 gold keys, and the key count must be above 200.
				if (UserOptions.getInstance().GetGoldKey() > needKey) {
					int key = UserOptions.getInstance().GetGoldKey();
					key = key - needKey;
					UserOptions.getInstance().SetGoldKey(key);
					UserOptions.getInstance().export();
					
					UserOptions.getInstance().SetOpenShopSymbolOpen(m_itemType);
					UserOptions.getInstance().export();
					
					refreshGoldKey();
					
					// Symbols 1 and 7 raise the bet value to 14 and 16 under the same
					// only-if-lower rule as the themes.
					if (m_itemType == 1) {
						if (UserOptions.getInstance().GetCntCanSelectBetMoney() < 14) {
							UserOptions.getInstance().SetCntCanSelectBetMoney(14);
							UserOptions.getInstance().SetBetSelectType(14);
						}
					} else if (m_itemType == 7) {
						if (UserOptions.getInstance().GetCntCanSelectBetMoney() < 16) {
							UserOptions.getInstance().SetCntCanSelectBetMoney(16);
							UserOptions.getInstance().SetBetSelectType(16);
						}
					}
					
				} else {
					showImgNeedGoldKey();
				}
			}
		} else if (m_tabType == 3) {
			
			if (UserOptions.getInstance().GetOpenShopPaylineOpen(m_itemType) == 1) {
			} else {
				// Paylines cost 550000 points, with the same strictly-greater check as the themes.
				int needMoney = 550000;
				if (UserOptions.getInstance().GetPoint() > needMoney) {
					long p = UserOptions.getInstance().GetPoint();
					p = p - needMoney;
					UserOptions.getInstance().SetPoint(p);
					UserOptions.getInstance().export();
					
					UserOptions.getInstance().SetOpenShopPaylineOpen(m_itemType);
					UserOptions.getInstance().export();
					
					refreshCoin();
				} else {
					showImgNeedCoin();
				}
			}
		}
		
			// Runs on every outcome so a completed purchase at once turns the button into its
			// equip or equipped form.
			refreshBuyBtn();
	}
	
	
	/**
	 * Stores the current calendar fields and the remaining seconds; the constructor compares
	 * against exactly these fields when the shop is opened again.
	 */
	public void saveCurTime(){
		Calendar c = Calendar.getInstance();  
		int yyyy = c.get(Calendar.YEAR);
		int MM = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DAY_OF_MONTH);
		int HH = c.get(Calendar.HOUR_OF_DAY);
		int mm = c.get(Calendar.MINUTE);
		int ss = c.get(Calendar.SECOND);
		
		UserOptions.getInstance().Setyyyy(yyyy);
		UserOptions.getInstance().SetMM(MM);
		UserOptions.getInstance().Setdd(dd);
		UserOptions.getInstance().SetHH(HH);
		UserOptions.getInstance().Setmm(mm);
		UserOptions.getInstance().Setss(ss);
		UserOptions.getInstance().SetRemainTime(m_remainTime);
		
		UserOptions.getInstance().export();
	}

	/**
	 * Shows a centred popup at z 12 that grows from 0.36 to full size in 0.21 s. The second
	 * CCScaleTo keeps it at full size for 1.2 s, acting as a hold, and then the callback removes
	 * it. Repeated taps stack popups that each remove themselves.
	 */
	public void showImgNeedCoin() {
		
		CGSize s = UserOptions.getInstance().getWinSize();
		
		CCSprite sp;
		sp = CCSprite.sprite("Img/SceneShop/nocoin/nocoin.png"); 

		sp.setPosition(CGPoint.make(
				s.width/2, 
				s.height/2));
		this.addChild(sp, 12);
		sp.setScale(0.36f);
		
		CCCallFuncND endact = CCCallFuncND.action(this, "EffectHandlerRemoveSp", sp);  
		
		CCScaleTo a1 = CCScaleTo.action(0.21f, 1.0f);
		CCScaleTo a2 = CCScaleTo.action(1.2f, 1.0f);
		
		CCSequence actionSEQ = CCSequence.actions(a1, a2, endact);  
		sp.runAction(actionSEQ);
		

	}
	
	/**
	 * Same popup sequence as showImgNeedCoin with the gold-key image.
	 */
	public void showImgNeedGoldKey() {
		
		CGSize s = UserOptions.getInstance().getWinSize();
		
		CCSprite sp;
		sp = CCSprite.sprite("Img/SceneShop/nocoin/nogoldkey.png"); 

		sp.setPosition(CGPoint.make(
				s.width/2, 
				s.height/2));
		this.addChild(sp, 12);
		sp.setScale(0.36f);
		
		CCCallFuncND endact = CCCallFuncND.action(this, "EffectHandlerRemoveSp", sp);  
		
		CCScaleTo a1 = CCScaleTo.action(0.21f, 1.0f);
		CCScaleTo a2 = CCScaleTo.action(1.2f, 1.0f);
		
		CCSequence actionSEQ = CCSequence.actions(a1, a2, endact);  
		sp.runAction(actionSEQ);
		

	}
	
	/**
	 * Called by name from CCCallFuncND, with the popup sprite as data, so its name and (Object,
	 * Object) signature must match the action strings.
	 */
	public void EffectHandlerRemoveSp(Object sender, Object data){
		this.removeChild((CCSprite)data, true);
	}

	/**
	 * Replaces menu[4] with a buy, equip or equipped button for the current item at the same
	 * position, and shows the price only for items that can still be bought.
	 */
	public void refreshBuyBtn(){
		CGPoint pos = menu[4].getPosition();
		
		// The old item is removed from menuMain before the new one is made; menu[4] must therefore
		// already be in menuMain, which the constructor ensures.
		menuMain.removeChild(menu[4], true);
		CCMenuItemImage menuImg = null;
		// Coin and key packs are never owned, so tab 0 always shows buy with its price.
		if (m_tabType == 0) {
			
			menuImg = CCMenuItemImage.item( 
					"Img/SceneShop/shop_buy0.png", 
					"Img/SceneShop/shop_buy1.png",
					this,
					"callBackMenuBuy");
			
			m_spCardPrice.setVisible(true);
		} else if (m_tabType == 1) {
			
			if (UserOptions.getInstance().GetOpenShopShopThemeOpen(m_itemType) == 0) {
				menuImg = CCMenuItemImage.item( 
						"Img/SceneShop/shop_buy0.png", 
						"Img/SceneShop/shop_buy1.png",
						this,
						"callBackMenuBuy");
				
				m_spCardPrice.setVisible(true);
			} else {
				m_spCardPrice.setVisible(false);
				
				// An owned theme shows "equipped" if it is the current one and "equip" otherwise;
				// owned symbols and paylines always show "equipped".
				if (m_itemType == UserOptions.getInstance().GetShopShopThemeEquipped()) {
					menuImg = CCMenuItemImage.item( 
							"Img/SceneShop/shop_equipped0.png", 
							"Img/SceneShop/shop_equipped1.png",
							this,
							"callBackMenuBuy");
				} else {
					menuImg = CCMenuItemImage.item( 
							"Img/SceneShop/shop_equip0.png", 
							"Img/SceneShop/shop_equip1.png",
							this,
							"callBackMenuBuy");
				}
			}
			
		} else if (m_tabType == 2) {
			
			if (UserOptions.getInstance().GetOpenShopSymbolOpen(m_itemType) == 0) {
				menuImg = CCMenuItemImage.item( 
						"Img/SceneShop/shop_buy0.png", 
						"Img/SceneShop/shop_buy1.png",
						this,
						"callBackMenuBuy");
				
				m_spCardPrice.setVisible(true);
			} else {
				m_spCardPrice.setVisible(false);
				menuImg = CCMenuItemImage.item( 
						"Img/SceneShop/shop_equipped0.png", 
						"Img/SceneShop/shop_equipped1.png",
						this,
						"callBackMenuBuy");
			}
			
		} else if (m_tabType == 3) {
			
			if (UserOptions.getInstance().GetOpenShopPaylineOpen(m_itemType) == 0) {
				menuImg = CCMenuItemImage.item( 
						"Img/SceneShop/shop_buy0.png", 
						"Img/SceneShop/shop_buy1.png",
						this,
						"callBackMenuBuy");
				
				m_spCardPrice.setVisible(true);
			} else {
				m_spCardPrice.setVisible(false);
				menuImg = CCMenuItemImage.item( 
						"Img/SceneShop/shop_equipped0.png", 
						"Img/SceneShop/shop_equipped1.png",
						this,
						"callBackMenuBuy");
			}
			
		}
		
		menu[4] = menuImg;
		menu[4].setPosition(pos);
		menuMain.addChild( menu[4],1 );
	}
	
	/**
	 * Splits the remaining seconds into hours, minutes and seconds for the three timer labels,
	 * without zero padding.
	 */
	public void refreshRemaintime(){
		
		 
		// The cast applies before the division, so fractions are dropped first; e.g. 3725.4 s
		// gives 1 hour, 125 % 3600 / 60 = 2 minutes and 5 seconds, and 18000 s gives 5, 0, 0.
		int hour = (int) m_remainTime / 3600;
		int min = ((int) m_remainTime % 3600) / 60;
		int sec = ((int) m_remainTime % 3600) % 60;
		
		
		String str1 = "" + hour;
		
		String str2 = "" + min;
		
		String str3 = "" + sec;
		
		m_labelSpecialCoinHour.setString(str1);
		m_labelSpecialCoinMin.setString(str2);
		m_labelSpecialCoinSec.setString(str3);
		
	}
}
