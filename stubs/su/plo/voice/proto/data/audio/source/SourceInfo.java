// Stand-in for PlasmoVoice's SourceInfo: what a voice source is.
package su.plo.voice.proto.data.audio.source;

public interface SourceInfo {
}
