/*
 * UserOptions is a singleton that keeps the player's balances, unlocks, equipped theme, bet
 * settings and a saved countdown in memory, backed by the activity's shared preferences. load and
 * export use the same keys, one key per array slot, so a key changed in one must change in the
 * other. Setters only change memory, and nothing reaches storage until export runs. The first
 * getInstance needs the director to already hold the MainActivity.
 */
package com.solriria.logic;

import android.content.SharedPreferences;

import com.solriria.xmasslotchamp.MainActivity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

/**
 * The player's state. The saved values are read through the activity the first time getInstance()
 * runs, and export() writes them all back. The window size and the in-shop flag stay in memory.
 */
public class UserOptions {
	private static UserOptions instance;

	private int winWidth;
	private int winHeight;
	private boolean inShop;

	private long point;
	private int goldKey;
	private int yyyy;
	private int MM;
	private int dd;
	private int HH;
	private int mm;
	private int ss;
	private float remainTime;
	/**
	 * Sized like the shop tabs: 12 themes, 10 item symbols and 9 paylines. An item index outside
	 * these sizes throws in the getters and setters below.
	 */
	private final boolean[] shopThemeOpen = new boolean[12];
	private final boolean[] symbolOpen = new boolean[10];
	private final boolean[] paylineOpen = new boolean[9];
	private int shopThemeEquipped;
	private int clearSymbolFrom;
	private int clearSymbolTo;
	private int cntCanSelectBetMoney;
	private int betSelectType;

	public static UserOptions getInstance() {
		if (instance == null) {
			instance = new UserOptions();
			// The cast and the load calls need the director's activity to be the MainActivity, so
			// this must not run before the activity is attached.
			instance.load((MainActivity) CCDirector.sharedDirector().getActivity());
		}
		return instance;
	}

	/**
	 * Reads every saved value once, on the first getInstance. On a fresh install the shop shows a
	 * balance of 0.
	 */
	private void load(MainActivity ma) {
		point = ma.loadLong("Point");
		goldKey = ma.loadInt("GoldKey");
		yyyy = ma.loadInt("yyyy");
		MM = ma.loadInt("MM");
		dd = ma.loadInt("dd");
		HH = ma.loadInt("HH");
		mm = ma.loadInt("mm");
		ss = ma.loadInt("ss");
		remainTime = ma.loadFloat("RemainTime");
		for (int i = 0; i < shopThemeOpen.length; i++) {
			shopThemeOpen[i] = ma.loadBoolean("ShopThemeOpen" + i);
		}
		for (int i = 0; i < symbolOpen.length; i++) {
			symbolOpen[i] = ma.loadBoolean("SymbolOpen" + i);
		}
		for (int i = 0; i < paylineOpen.length; i++) {
			paylineOpen[i] = ma.loadBoolean("PaylineOpen" + i);
		}
		// The key is spelled ShopThemeEquiped here and in export. Renaming it in only one place
		// would lose the equipped theme on the next start.
		shopThemeEquipped = ma.loadInt("ShopThemeEquiped");
		clearSymbolFrom = ma.loadInt("ClearSymbolFrom");
		clearSymbolTo = ma.loadInt("ClearSymbolTo");
		cntCanSelectBetMoney = ma.loadInt("CntCanSelectBetMoney");
		betSelectType = ma.loadInt("BetSelectType");
	}

	public void export() {
		MainActivity ma = (MainActivity) CCDirector.sharedDirector().getActivity();
		SharedPreferences.Editor editor = ma.getSharedPreferences().edit();
		editor.putLong("Point", point);
		editor.putInt("GoldKey", goldKey);
		editor.putInt("yyyy", yyyy);
		editor.putInt("MM", MM);
		editor.putInt("dd", dd);
		editor.putInt("HH", HH);
		editor.putInt("mm", mm);
		editor.putInt("ss", ss);
		editor.putFloat("RemainTime", remainTime);
		for (int i = 0; i < shopThemeOpen.length; i++) {
			editor.putBoolean("ShopThemeOpen" + i, shopThemeOpen[i]);
		}
		for (int i = 0; i < symbolOpen.length; i++) {
			editor.putBoolean("SymbolOpen" + i, symbolOpen[i]);
		}
		for (int i = 0; i < paylineOpen.length; i++) {
			editor.putBoolean("PaylineOpen" + i, paylineOpen[i]);
		}
		editor.putInt("ShopThemeEquiped", shopThemeEquipped);
		editor.putInt("ClearSymbolFrom", clearSymbolFrom);
		editor.putInt("ClearSymbolTo", clearSymbolTo);
		editor.putInt("CntCanSelectBetMoney", cntCanSelectBetMoney);
		editor.putInt("BetSelectType", betSelectType);
		// commit writes all the keys of this one edit synchronously, so a save lands as a whole
		// before export returns.
		editor.commit();
	}

	public void setWinWidth(int width) {
		winWidth = width;
	}

	public void setWinHeight(int height) {
		winHeight = height;
	}

	/** The game's own layout size, which the scenes scale to the window. */
	public CGSize getWinSize() {
		return CGSize.make(winWidth, winHeight);
	}

	public boolean isInShop() {
		return inShop;
	}

	public void setInShop(boolean inShop) {
		this.inShop = inShop;
	}

	/**
	 * Points are a long and are saved with putLong, so they must be read back as a long, as load
	 * does.
	 */
	public long GetPoint() {
		return point;
	}

	public void SetPoint(long point) {
		this.point = point;
	}

	public int GetGoldKey() {
		return goldKey;
	}

	public void SetGoldKey(int goldKey) {
		this.goldKey = goldKey;
	}

	public int Getyyyy() {
		return yyyy;
	}

	public void Setyyyy(int yyyy) {
		this.yyyy = yyyy;
	}

	public int GetMM() {
		return MM;
	}

	public void SetMM(int MM) {
		this.MM = MM;
	}

	public int Getdd() {
		return dd;
	}

	public void Setdd(int dd) {
		this.dd = dd;
	}

	public int GetHH() {
		return HH;
	}

	public void SetHH(int HH) {
		this.HH = HH;
	}

	public int Getmm() {
		return mm;
	}

	public void Setmm(int mm) {
		this.mm = mm;
	}

	public int Getss() {
		return ss;
	}

	public void Setss(int ss) {
		this.ss = ss;
	}

	public float GetRemainTime() {
		return remainTime;
	}

	public void SetRemainTime(float remainTime) {
		this.remainTime = remainTime;
	}

	/** 1 when the theme is owned, else 0. */
	public int GetOpenShopShopThemeOpen(int item) {
		return shopThemeOpen[item] ? 1 : 0;
	}

	/**
	 * Unlocks only: no method in this class sets an unlock back to false.
	 */
	public void SetOpenShopShopThemeOpen(int item) {
		shopThemeOpen[item] = true;
	}

	/** 1 when the item symbol is owned, else 0. */
	public int GetOpenShopSymbolOpen(int item) {
		return symbolOpen[item] ? 1 : 0;
	}

	public void SetOpenShopSymbolOpen(int item) {
		symbolOpen[item] = true;
	}

	/** 1 when the payline is owned, else 0. */
	public int GetOpenShopPaylineOpen(int item) {
		return paylineOpen[item] ? 1 : 0;
	}

	public void SetOpenShopPaylineOpen(int item) {
		paylineOpen[item] = true;
	}

	public int GetShopShopThemeEquipped() {
		return shopThemeEquipped;
	}

	public void SetShopShopThemeEquipped(int item) {
		// Any int is stored. The caller must pass a theme index from 0 to 11 that is owned.
		shopThemeEquipped = item;
	}

	/** The range of symbols that the equipped theme plays with. */
	public void SetClearSymbol(int from, int to) {
		clearSymbolFrom = from;
		clearSymbolTo = to;
	}

	public int GetCntCanSelectBetMoney() {
		return cntCanSelectBetMoney;
	}

	public void SetCntCanSelectBetMoney(int cnt) {
		cntCanSelectBetMoney = cnt;
	}

	public void SetBetSelectType(int type) {
		betSelectType = type;
	}
}
