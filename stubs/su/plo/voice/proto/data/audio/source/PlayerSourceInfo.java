// Stand-in for PlasmoVoice's PlayerSourceInfo: a source that is a player's voice.
package su.plo.voice.proto.data.audio.source;

import su.plo.voice.proto.data.player.VoicePlayerInfo;

public record PlayerSourceInfo(VoicePlayerInfo playerInfo) implements SourceInfo {
	public VoicePlayerInfo getPlayerInfo() {
		return playerInfo;
	}
}
