// Stand-in for Minecraft's ClientPacketListener: the connection to a world and its online players.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class ClientPacketListener {
	private final Collection<UUID> onlinePlayers = new HashSet<>();

	public Collection<UUID> m_105143_() {
		return onlinePlayers;
	}
}
