// Stand-in for Minecraft's KeyMapping: counts the clicks of a registered key.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
	/** The mappings registered with the game, which receive key presses. */
	public static final List<KeyMapping> REGISTERED = new ArrayList<>();
	private final int key;
	private int clickCount;

	public KeyMapping(String name, int key, String category) {
		this.key = key;
	}

	public static void click(int key) {
		REGISTERED.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.clickCount++);
	}

	public boolean m_90859_() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}
}
