// Stand-in for PlasmoVoice's Packet.
package su.plo.voice.proto.packets;

public interface Packet<T> {
}
