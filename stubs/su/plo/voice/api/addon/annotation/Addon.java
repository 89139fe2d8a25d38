// Stand-in for PlasmoVoice's Addon annotation: what the loader needs to know of an addon.
package su.plo.voice.api.addon.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import su.plo.voice.api.addon.AddonLoaderScope;

@Retention(RetentionPolicy.RUNTIME)
public @interface Addon {
	String id();

	String name();

	AddonLoaderScope scope();

	String version();

	String[] authors();
}
