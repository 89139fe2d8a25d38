// Stand-in for PlasmoVoice's SelfAudioInfoPacket: the server tells of this client's own audio.
package su.plo.voice.proto.packets.udp.clientbound;

import java.util.UUID;

import su.plo.voice.proto.packets.Packet;

public record SelfAudioInfoPacket(UUID sourceId) implements Packet<Object> {
	public UUID getSourceId() {
		return sourceId;
	}
}
