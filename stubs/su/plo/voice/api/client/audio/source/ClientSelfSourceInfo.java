// Stand-in for PlasmoVoice's ClientSelfSourceInfo: a source that carries this client's own voice.
package su.plo.voice.api.client.audio.source;

import su.plo.voice.proto.data.audio.source.SelfSourceInfo;

public record ClientSelfSourceInfo(SelfSourceInfo selfSourceInfo) {
	public SelfSourceInfo getSelfSourceInfo() {
		return selfSourceInfo;
	}
}
