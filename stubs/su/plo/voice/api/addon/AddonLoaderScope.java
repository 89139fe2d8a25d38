// Stand-in for PlasmoVoice's AddonLoaderScope: where an addon loads.
package su.plo.voice.api.addon;

public enum AddonLoaderScope {
	CLIENT
}
