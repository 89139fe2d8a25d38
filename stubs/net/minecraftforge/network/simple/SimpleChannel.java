// Stand-in for Forge's SimpleChannel: the client and the server share this JVM, so a message loops back.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	private BiConsumer<Object, FriendlyByteBuf> encoder;
	private Function<FriendlyByteBuf, Object> decoder;
	private BiConsumer<Object, Supplier<NetworkEvent.Context>> handler;

	@SuppressWarnings("unchecked")
	public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
			Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		// This stub keeps only the last message registered, while Forge keeps each one under its
		// index.
		this.encoder = (BiConsumer<Object, FriendlyByteBuf>) encoder;
		this.decoder = (Function<FriendlyByteBuf, Object>) decoder;
		this.handler = (BiConsumer<Object, Supplier<NetworkEvent.Context>>) handler;
	}

	/** The server handles it for the local player's connection. */
	public <M> void sendToServer(M message) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player == null ? null : new ServerPlayer(player.m_36316_())));
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		// This stub ignores the target, while Forge sends only to the players that the target
		// names.
		deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
	}

	private void deliver(Object message, NetworkEvent.Context context) {
		FriendlyByteBuf buffer = new FriendlyByteBuf();
		encoder.accept(message, buffer);
		handler.accept(decoder.apply(buffer), () -> context);
	}
}
