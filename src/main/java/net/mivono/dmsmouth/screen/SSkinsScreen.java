/*
 * Lets the user upload a skin image by dragging a file onto this screen. Dropped files are
 * filtered down to square PNGs, and the first one becomes fileSkins. buttonSkins(true) then
 * reveals the wide/slim choice and, when SSkinsAPI.MOUTH is set, the mouth choice, and relabels
 * done to "Upload...". Pressing done in that state calls SSkinsAPI.uploadSkins with type and
 * isNormal. m_86600_ polls the static SSkinsAPI.RETURN_CALLBACK string, resets the panel, shows
 * the outcome and clears the string. The fields that buttonSkins reads are created in m_7856_, so
 * it must not run before that.
 */
package net.mivono.dmsmouth.screen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.mivono.dmsmouth.DMSMouthMod;
import net.mivono.dmsmouth.api.SSkinsAPI;
import net.mivono.dmsmouth.utils.SSkinsUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class SSkinsScreen extends Screen {

    /**
     * Font applied to the hint text and to the upload status messages.
     */
    private static final ResourceLocation FONT_TEXT = new ResourceLocation("dimension", "mouth");

    private final Screen lastScreen;

    /**
     * Null while no file is pending; both the upload branch and the centre text in m_88315_ depend
     * on it.
     */
    private Path fileSkins = null;

    private Button cancelButton, done;

    /**
     * Null until setWideAndSlim runs; buttonSkins(true) always calls it before done can reach the
     * upload branch.
     */
    private SSkinsUtils.ModelType type = null;

    private Button slim, wide, normal, mouth;

    /**
     * True means closed mouth; the value is passed straight to uploadSkins.
     */
    private boolean isNormal = true;

    private Component message = null;

    public SSkinsScreen(Screen lastScreen) {
        super(Component.m_237113_("Dimension SSkins Setting"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        // the same button closes the screen or, once a skin file is dropped, uploads it
        done = m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> {
            // The label picks the mode: the default label closes the screen, while after
            // buttonSkins(true) the label is "Upload..." and a press uploads.
            if (button.m_6035_().equals(CommonComponents.f_130655_)) {
                m_7379_();
            } else {
                if (fileSkins != null) {
                    SSkinsAPI.uploadSkins(fileSkins, type, isNormal);
                }
            }
        }).m_252780_(200).m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ - 30).m_253136_());

        // These five buttons are built hidden and only added afterwards; buttonSkins toggles their
        // visibility.
        cancelButton = Button.m_253074_(CommonComponents.f_130656_, button -> buttonSkins(false)).m_252780_(80)
                .m_252794_(this.f_96543_ / 2 - 40, this.f_96544_ / 2 + 50).m_253136_();
        cancelButton.f_93624_ = false;
        // Each model button is 80 wide: slim starts at centre+1 and wide at centre-81, ending at
        // centre-1, which leaves a 2px gap.
        slim = Button.m_253074_(Component.m_237113_("Slim Model"), button -> setWideAndSlim(false)).m_252780_(80)
                .m_252794_(this.f_96543_ / 2 - 40 + 41, this.f_96544_ / 2 + 28).m_253136_();
        slim.f_93624_ = false;
        wide = Button.m_253074_(Component.m_237113_("Wide Model"), button -> setWideAndSlim(true)).m_252780_(80)
                .m_252794_(this.f_96543_ / 2 - 40 - 41, this.f_96544_ / 2 + 28).m_253136_();
        wide.f_93624_ = false;

        // normal and mouth act as a toggle pair: pressing one deactivates itself and activates the
        // other, so only the unchosen option stays clickable.
        normal = Button.m_253074_(Component.m_237113_("Close Mouth"), button -> {
            button.f_93623_ = false;
            mouth.f_93623_ = true;
            isNormal = true;
        }).m_252780_(100).m_252794_(this.f_96543_ / 2 - 50 - 51, this.f_96544_ / 2 - 33).m_253136_();
        normal.f_93624_ = false;
        mouth = Button.m_253074_(Component.m_237113_("Open Mouth"), button -> {
            button.f_93623_ = false;
            normal.f_93623_ = true;
            isNormal = false;
        }).m_252780_(100).m_252794_(this.f_96543_ / 2 - 50 + 51, this.f_96544_ / 2 - 33).m_253136_();
        mouth.f_93624_ = false;

        m_142416_(cancelButton);
        m_142416_(slim);
        m_142416_(wide);
        m_142416_(normal);
        m_142416_(mouth);

        Component text = Component.m_237113_("@Sample Works");
        m_142416_(new StringWidget(f_96547_.m_92852_(text) + 5, this.f_96544_ * 2 - 9 - 5, text, f_96547_));
        super.m_7856_();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // An empty string means no result is pending; any other value that is not "success" is
        // shown as red error text.
        String result = SSkinsAPI.RETURN_CALLBACK;
        if (!result.isEmpty()) {
            // Hiding runs before message is set, because buttonSkins clears message and would
            // otherwise erase the new status.
            buttonSkins(false);
            if (result.equals("success")) {
                message = Component.m_237113_("อัพโหลดสกินสำเร็จ")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131150_(FONT_TEXT));
                DMSMouthMod.sendToServer();
            } else {
                message = Component.m_237113_(result).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED).m_131150_(FONT_TEXT));
            }

            // Clearing the string ensures each result is handled only once.
            SSkinsAPI.RETURN_CALLBACK = "";
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        if (fileSkins == null) {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237113_("โยนไฟล์ลงในนี้เพื่อทำการอัพโหลดสกิน")
                            .m_130948_(Style.f_131099_.m_131150_(FONT_TEXT)),
                    this.f_96543_ / 2, this.f_96544_ / 2,
                    0xFFFFFF);
        } else {
            graphics.m_280653_(this.f_96547_, Component.m_237113_(fileSkins.toString()), this.f_96543_ / 2,
                    this.f_96544_ / 2,
                    0xFFFFFF);
        }

        if (message != null) {
            graphics.m_280653_(this.f_96547_, message, this.f_96543_ / 2, this.f_96544_ / 2 - 20, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        // A pending file is discarded here and the panel is hidden, so the user has to drop the
        // file again.
        if (fileSkins != null) {
            buttonSkins(false);
        }
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.lastScreen);
    }

    /**
     * Falls back to wide when there is no local player, no stored data for it, or no stored type.
     */
    private boolean checkDefaultIsWide() {
        if (Minecraft.m_91087_().f_91074_ == null)
            return true;
        SSkinsUtils.Data data = SSkinsUtils.HD_SKIN_MAP.get(Minecraft.m_91087_().f_91074_.m_20148_());
        if (data == null)
            return true;
        return data.getType() == null || data.getType() == SSkinsUtils.ModelType.WIDE;
    }

    public void buttonSkins(boolean show) {
        this.cancelButton.f_93624_ = show;
        this.slim.f_93624_ = show;
        this.wide.f_93624_ = show;
        // The mouth options stay hidden whenever SSkinsAPI.MOUTH is false, even when show is true.
        if (SSkinsAPI.MOUTH) {
            this.normal.f_93624_ = show;
            this.mouth.f_93624_ = show;
        } else {
            this.normal.f_93624_ = false;
            this.mouth.f_93624_ = false;
        }

        // Showing the panel resets the choice to closed mouth and preselects the model from the
        // player's stored type.
        if (show) {
            done.m_93666_(Component.m_237113_("Upload..."));
            done.f_93623_ = true;
            this.normal.f_93623_ = false;
            this.mouth.f_93623_ = true;
            this.isNormal = true;

            setWideAndSlim(checkDefaultIsWide());
        } else {
            done.m_93666_(CommonComponents.f_130655_);
            done.f_93623_ = true;
            this.fileSkins = null;

            this.slim.f_93623_ = false;
            this.wide.f_93623_ = false;
        }

        if (message != null) {
            message = null;
        }
    }

    /**
     * The active flag marks the unselected button; for example, wide=true makes the wide button
     * inactive and the slim button active, and sets type to WIDE.
     */
    public void setWideAndSlim(boolean wide) {
        this.wide.f_93623_ = !wide;
        this.slim.f_93623_ = wide;
        this.type = wide ? SSkinsUtils.ModelType.WIDE : SSkinsUtils.ModelType.SLIM;
    }

    @Override
    public void m_7400_(@NotNull List<Path> paths) {
        super.m_7400_(paths);
        ArrayList<Path> skinFiles = new ArrayList<>(paths);
        // The check is case-sensitive, so a name ending ".PNG" is dropped.
        skinFiles.removeIf((path) -> !path.toFile().getName().endsWith(".png"));
        // only square images are accepted as skins
        skinFiles.removeIf((path) -> {
            try {
                // Files that cannot be read, or that ImageIO cannot decode (null), are removed as
                // well.
                BufferedImage image = ImageIO.read(path.toFile());
                return image == null || image.getHeight() != image.getWidth();
            } catch (IOException e) {
                return true;
            }
        });
        if (skinFiles.isEmpty())
            return;
        // Only the first surviving path is used, in the order the paths were given.
        fileSkins = skinFiles.get(0);
        // If the buttons have not been built yet, the file is stored but the panel is not shown.
        if (cancelButton != null) {
            buttonSkins(true);
        }
    }
}
