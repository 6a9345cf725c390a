// Stand-in for the cocos2d-android engine: a sprite that opens its image from the activity's
// assets (a missing file fails, as in the engine) and takes its size from the PNG header.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private final String file;

	protected CCSprite(String file) {
		this.file = file;
		contentSize = imageSize(file);
	}

	public static CCSprite sprite(String file) {
		return new CCSprite(file);
	}

	/** The width and height in a PNG's header, read from the assets. */
	public static CGSize imageSize(String file) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			DataInputStream data = new DataInputStream(in);
			// Only a PNG header gives a right size here; the engine also loads other formats such
			// as JPEG.
			data.skipBytes(16);
			return CGSize.make(data.readInt(), data.readInt());
		} catch (IOException e) {
			throw new RuntimeException("cannot load image " + file, e);
		}
	}
}
