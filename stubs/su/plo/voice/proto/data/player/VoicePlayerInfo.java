// Stand-in for PlasmoVoice's VoicePlayerInfo: the player behind a source.
package su.plo.voice.proto.data.player;

import java.util.UUID;

public record VoicePlayerInfo(UUID playerId) {
	public UUID getPlayerId() {
		return playerId;
	}
}
