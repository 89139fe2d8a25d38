// Stand-in for PlasmoVoice's client activation manager: holds the parent (voice) activation.
package su.plo.voice.api.client.audio.capture;

import java.util.Optional;

public class ClientActivationManager {
	private ClientActivation parentActivation;

	public Optional<ClientActivation> getParentActivation() {
		return Optional.ofNullable(parentActivation);
	}

	public void setParentActivation(ClientActivation parentActivation) {
		this.parentActivation = parentActivation;
	}
}
