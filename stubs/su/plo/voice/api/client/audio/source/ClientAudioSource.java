// Stand-in for PlasmoVoice's ClientAudioSource: a voice source heard by this client.
package su.plo.voice.api.client.audio.source;

public record ClientAudioSource(boolean activated) {
	public boolean isActivated() {
		return activated;
	}
}
