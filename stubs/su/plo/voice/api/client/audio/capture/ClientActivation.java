// Stand-in for PlasmoVoice's ClientActivation: a voice activation, active while the player talks.
package su.plo.voice.api.client.audio.capture;

public record ClientActivation(boolean active) {
	public boolean isActive() {
		return active;
	}
}
