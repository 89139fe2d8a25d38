// Stand-in for PlasmoVoice's addons loader: injects the voice client into an addon and starts it.
package su.plo.voice.api.addon;

import java.lang.reflect.Field;

import su.plo.voice.api.client.PlasmoVoiceClient;

public class AddonsLoader {
	private final PlasmoVoiceClient voiceClient;

	public AddonsLoader(PlasmoVoiceClient voiceClient) {
		this.voiceClient = voiceClient;
	}

	public void load(Object addon) {
		for (Field field : addon.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(InjectPlasmoVoice.class)) {
				try {
					field.setAccessible(true);
					field.set(addon, voiceClient);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (addon instanceof AddonInitializer initializer) {
			initializer.onAddonInitialize();
		}
	}
}
