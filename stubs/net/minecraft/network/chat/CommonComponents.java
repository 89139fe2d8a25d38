// Stand-in for Minecraft's CommonComponents: the shared button texts.
package net.minecraft.network.chat;

public class CommonComponents {
	public static final Component f_130655_ = Component.m_237113_("Done");
	public static final Component f_130656_ = Component.m_237113_("Cancel");
}
