// Stand-in for PlasmoVoice's InjectPlasmoVoice: marks the field that the loader fills with the voice client.
package su.plo.voice.api.addon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectPlasmoVoice {
}
