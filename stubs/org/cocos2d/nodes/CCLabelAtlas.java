// Stand-in for the cocos2d-android engine: a label drawn from a character atlas; it keeps its text.
package org.cocos2d.nodes;

public class CCLabelAtlas extends CCNode {
	private final int itemWidth;
	private final int itemHeight;
	private String text;

	private CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight) {
		CCSprite.imageSize(charMapFile);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setString(text);
	}

	/**
	 * startChar is ignored here; the engine uses it to map characters to atlas cells.
	 */
	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight);
	}

	public void setString(String text) {
		this.text = text;
		contentSize.width = text.length() * itemWidth;
		contentSize.height = itemHeight;
	}

	public String getString() {
		return text;
	}
}
