// Stand-in for PlasmoVoice's SelfSourceInfo: what a self source is.
package su.plo.voice.proto.data.audio.source;

public record SelfSourceInfo(SourceInfo sourceInfo) {
	public SourceInfo getSourceInfo() {
		return sourceInfo;
	}
}
