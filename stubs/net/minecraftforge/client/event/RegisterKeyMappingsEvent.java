// Stand-in for Forge's RegisterKeyMappingsEvent: registers key mappings with the game.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
	public void register(KeyMapping mapping) {
		KeyMapping.REGISTERED.add(mapping);
	}
}
