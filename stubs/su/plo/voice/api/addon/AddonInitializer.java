// Stand-in for PlasmoVoice's AddonInitializer: called once the addon is loaded.
package su.plo.voice.api.addon;

public interface AddonInitializer {
	void onAddonInitialize();
}
