/*
 * Keeps per-player skin state in a shared static map keyed by UUID: the arm model type, a normal
 * and a mouth texture location, and whether the mouth is currently open. The two static helpers
 * read and write only the open-mouth flag. Both act only on players that already have an entry, so
 * entries must be added to the map before they have any effect.
 */
package net.mivono.dmsmouth.utils;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class SSkinsUtils {
    /**
     * This is a plain HashMap with no synchronization, and any caller can change it;
     * isOpenMouthPlayer treats a player with no entry as closed-mouthed.
     */
    public static Map<UUID, Data> HD_SKIN_MAP = Maps.newHashMap();

    public enum ModelType {
        /**
         * Each constant pairs its own id with a separate Minecraft model id: SLIM is alex/slim and
         * WIDE is steve/default.
         */
        SLIM("alex", "slim"), WIDE("steve", "default");

        private final String id;
        private final String minecraftId;

        ModelType(String id, String minecraftId) {
            this.id = id;
            this.minecraftId = minecraftId;
        }

        /**
         * Matches the constant name ignoring case, or the id exactly, and falls back to SLIM. So
         * "wide" and "steve" give WIDE, while "default" gives SLIM because minecraftId is never
         * checked.
         */
        public static ModelType getTypeByString(String string) {
            if (string.equalsIgnoreCase(SLIM.toString()) || string.equals(SLIM.getId())) {
                return SLIM;
            } else if (string.equalsIgnoreCase(WIDE.toString()) || string.equals(WIDE.getId())) {
                return WIDE;
            } else {
                return SLIM;
            }
        }

        public String getId() {
            return id;
        }

        public String getMinecraftId() {
            return minecraftId;
        }
    }

    public static class Data {
        private final String name;
        private final UUID uuid;
        private ModelType type;
        private ResourceLocation normalSkin;
        private ResourceLocation mouthSkin;
        private boolean openMouth;

        public Data(String name, UUID uuid, ModelType type, ResourceLocation normalSkin, ResourceLocation mouthSkin) {
            this.name = name;
            this.uuid = uuid;
            this.type = type;
            this.normalSkin = normalSkin;
            this.mouthSkin = mouthSkin;
            // Every new entry starts with the mouth closed, whatever its skins.
            openMouth = false;
        }

        public ModelType getType() {
            return type;
        }

        public void setType(ModelType type) {
            this.type = type;
        }

        public ResourceLocation getNormalSkin() {
            return normalSkin;
        }

        public void setNormalSkin(ResourceLocation normalSkin) {
            this.normalSkin = normalSkin;
        }

        public ResourceLocation getMouthSkin() {
            return mouthSkin;
        }

        public void setMouthSkin(ResourceLocation mouthSkin) {
            this.mouthSkin = mouthSkin;
        }

        public boolean isOpenMouth() {
            return openMouth;
        }

        public void setOpenMouth(boolean openMouth) {
            this.openMouth = openMouth;
        }
    }

    public static boolean isOpenMouthPlayer(UUID playerUUID) {
        if (HD_SKIN_MAP.containsKey(playerUUID)) {
            Data data = HD_SKIN_MAP.get(playerUUID);
            return data.isOpenMouth();
        }
        return false;
    }

    /**
     * An unknown UUID is ignored silently; no entry is created for it.
     */
    public static void setOpenMouthPlayer(UUID playerUUID, boolean openMouth) {
        if (HD_SKIN_MAP.containsKey(playerUUID)) {
            Data data = HD_SKIN_MAP.get(playerUUID);
            data.setOpenMouth(openMouth);
        }
    }

}
