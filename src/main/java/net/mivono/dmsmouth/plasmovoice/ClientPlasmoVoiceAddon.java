/*
 * Keeps the SSkinsUtils open-mouth flag for each player in step with Plasmo Voice activity, along
 * two paths. For other players, the render listener checks on every render call whether any of
 * that player's audio sources is activated. For the local player, each incoming
 * SelfAudioInfoPacket is resolved to a player source, and the state of the parent activation is
 * used. Both paths read the stored flag first and write only when it differs. onAddonInitialize
 * must run first, because it wires up both the event bus subscription and the render listener.
 */
package net.mivono.dmsmouth.plasmovoice;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;
import java.util.UUID;

import net.mivono.dmsmouth.utils.SSkinsUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

import su.plo.voice.api.addon.AddonInitializer;
import su.plo.voice.api.addon.AddonLoaderScope;
import su.plo.voice.api.addon.InjectPlasmoVoice;
import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.audio.source.ClientAudioSource;
import su.plo.voice.api.client.audio.source.ClientSelfSourceInfo;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.api.event.EventSubscribe;
import su.plo.voice.client.event.LivingEntityRenderEvent;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.packets.Packet;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

@Addon(id = "dms-mouth-addon-utils", name = "DimensionMouthSSkins", scope = AddonLoaderScope.CLIENT, version = "1.0.0", authors = { "ExampleDev", "Sample Works" })
public class ClientPlasmoVoiceAddon implements AddonInitializer {

    @InjectPlasmoVoice
    private PlasmoVoiceClient voiceClient;

    @Override
    public void onAddonInitialize() {
        // Registering this object on the event bus is what lets the @EventSubscribe method below
        // receive UDP packets.
        voiceClient.getEventBus().register(this, this);
        LivingEntityRenderEvent.INSTANCE.registerListener(this::onPlayerRender);
    }

    public void onPlayerRender(@NotNull LivingEntity livingEntity, @NotNull PoseStack poseStack, int light,
            boolean shouldShowName) {
        // Returns early when m_91403_() is null, because its result is dereferenced again further
        // down to check the player list.
        if (Minecraft.m_91087_().m_91403_() == null)
            return;
        if (livingEntity instanceof Player player) {
            var clientPlayer = Minecraft.m_91087_().f_91074_;
            if (clientPlayer == null)
                return;
            // The local player is skipped here; its flag is driven only by self audio packets in
            // onUdpClientPacketReceived.
            if (player == clientPlayer)
                return;
            // players missing from the online player list are treated as fake players
            boolean isFakePlayer = !Minecraft.m_91087_().m_91403_().m_105143_()
                    .contains(player.m_20148_());
            if (isFakePlayer)
                return;

            var uuid = player.m_20148_();
            // Detected is true if at least one source for this UUID is activated, so a player with
            // no sources at all reads as closed mouth.
            boolean detected = voiceClient.getSourceManager().getPlayerSources(uuid).stream()
                    .anyMatch(ClientAudioSource::isActivated),
                    checked = SSkinsUtils.isOpenMouthPlayer(uuid);
            // This runs on every render call, so writing only on a change avoids a redundant set
            // per frame.
            if (detected != checked) {
                SSkinsUtils.setOpenMouthPlayer(uuid, detected);
            }
        }
    }

    @EventSubscribe
    public void onUdpClientPacketReceived(UdpClientPacketReceivedEvent event) {
        Packet<?> packet = event.getPacket();
        if (packet instanceof SelfAudioInfoPacket infoPacket) {
            Optional<ClientSelfSourceInfo> selfSourceInfo = voiceClient.getSourceManager()
                    .getSelfSourceInfo(infoPacket.getSourceId());
            if (selfSourceInfo.isEmpty()) {
                return;
            }
            // Only player sources carry a player UUID; packets for any other kind of source are
            // ignored.
            if (selfSourceInfo.get().getSelfSourceInfo().getSourceInfo() instanceof PlayerSourceInfo playerSourceInfo) {
                UUID uuid = playerSourceInfo.getPlayerInfo().getPlayerId();
                // The state comes from the client's parent activation rather than from the
                // packet's own source.
                boolean detected = voiceClient.getActivationManager().getParentActivation().get().isActive(),
                        checked = SSkinsUtils.isOpenMouthPlayer(uuid);
                if (detected != checked) {
                    SSkinsUtils.setOpenMouthPlayer(uuid, detected);
                }
            }
        }
    }

}
