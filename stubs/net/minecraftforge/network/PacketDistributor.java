// Stand-in for Forge's PacketDistributor: whom the server sends a message to.
package net.minecraftforge.network;

public class PacketDistributor {
	public static final PacketDistributor ALL = new PacketDistributor();

	public PacketTarget noArg() {
		return new PacketTarget();
	}

	public static class PacketTarget {
	}
}
