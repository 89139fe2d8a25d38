// Stand-in for PlasmoVoice's client source manager: the voice sources this client knows.
package su.plo.voice.api.client.audio.source;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class ClientSourceManager {
	public final Map<UUID, Collection<ClientAudioSource>> playerSources = new HashMap<>();
	public final Map<UUID, ClientSelfSourceInfo> selfSources = new HashMap<>();

	public Collection<ClientAudioSource> getPlayerSources(UUID playerId) {
		return playerSources.getOrDefault(playerId, List.of());
	}

	public Optional<ClientSelfSourceInfo> getSelfSourceInfo(UUID sourceId) {
		return Optional.ofNullable(selfSources.get(sourceId));
	}
}
