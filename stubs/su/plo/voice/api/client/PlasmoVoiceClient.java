// Stand-in for PlasmoVoice's client: its addons loader, event bus, sources and activations.
package su.plo.voice.api.client;

import su.plo.voice.api.addon.AddonsLoader;
import su.plo.voice.api.client.audio.capture.ClientActivationManager;
import su.plo.voice.api.client.audio.source.ClientSourceManager;
import su.plo.voice.api.event.EventBus;

public class PlasmoVoiceClient {
	public static final PlasmoVoiceClient INSTANCE = new PlasmoVoiceClient();
	private static final AddonsLoader ADDONS_LOADER = new AddonsLoader(INSTANCE);
	private final EventBus eventBus = new EventBus();
	private final ClientSourceManager sourceManager = new ClientSourceManager();
	private final ClientActivationManager activationManager = new ClientActivationManager();

	public static AddonsLoader getAddonsLoader() {
		return ADDONS_LOADER;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public ClientSourceManager getSourceManager() {
		return sourceManager;
	}

	public ClientActivationManager getActivationManager() {
		return activationManager;
	}
}
