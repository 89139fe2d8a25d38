/*
 * Carries skin-sync traffic in one packet type with two shapes: a single string sent toward the
 * server, or a player UUID plus name sent back out. A leading boolean on the wire picks the shape.
 * handle turns each request the server receives into a broadcast, and clients use that broadcast
 * to register the player's skin.
 */
package net.mivono.dmsmouth.utils;

import java.util.UUID;
import java.util.function.Supplier;

import net.mivono.dmsmouth.DMSMouthMod;
import net.mivono.dmsmouth.api.SSkinsManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SSkinsSyncPacket {
    private String message;
    private UUID playerUUID;
    private String playerName;

    public SSkinsSyncPacket(String message) {
        this.message = message;
    }

    public SSkinsSyncPacket(UUID playerUUID, String playerName) {
        this.playerUUID = playerUUID;
        this.playerName = playerName;
    }

    /**
     * The leading boolean must match the order decode reads: true means only the string follows,
     * false means the UUID and then the name, with the same bound of 16 passed on both sides.
     */
    public static void encode(SSkinsSyncPacket message, FriendlyByteBuf buffer) {
        if (message.message != null) {
            buffer.writeBoolean(true);
            buffer.m_130070_(message.message);
        } else {
            buffer.writeBoolean(false);
            buffer.m_130077_(message.playerUUID);
            buffer.m_130072_(message.playerName, 16);
        }
    }

    public static SSkinsSyncPacket decode(FriendlyByteBuf buffer) {
        boolean isClientToServer = buffer.readBoolean();
        if (isClientToServer)
            return new SSkinsSyncPacket(buffer.m_130277_());
        else
            return new SSkinsSyncPacket(buffer.m_130259_(), buffer.m_130136_(16));
    }

    /**
     * The body runs later on the receiver's work queue, but setPacketHandled is called straight
     * away, before that queued work runs.
     */
    public static void handle(SSkinsSyncPacket message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isServer()) {
                // 服务器端，接收到客户端消息之后的操作
                ServerPlayer player = context.getSender();
                // getSender may be null, and then nothing is broadcast; otherwise the sender's own
                // id and name go to every client, and the received string is never read.
                if (player != null) {
                    DMSMouthMod.NETWORK.send(PacketDistributor.ALL.noArg(), new SSkinsSyncPacket(player.m_36316_().getId(), player.m_36316_().getName()));
                }
            } else {
                // 客户端，接收到服务器端的消息后的操作
                if (message.playerUUID != null && message.playerName != null)
                    SSkinsManager.registerSkin(message.playerUUID, message.playerName);
            }
        });
        context.setPacketHandled(true);
    }
}
