// Stand-in for PlasmoVoice's EventSubscribe: marks a method that the voice event bus calls for its event type.
package su.plo.voice.api.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscribe {
}
