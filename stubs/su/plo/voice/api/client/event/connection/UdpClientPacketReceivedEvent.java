// Stand-in for PlasmoVoice's UdpClientPacketReceivedEvent: a voice packet has come in.
package su.plo.voice.api.client.event.connection;

import su.plo.voice.proto.packets.Packet;

public record UdpClientPacketReceivedEvent(Packet<?> packet) {
	public Packet<?> getPacket() {
		return packet;
	}
}
