package org.pritatra.untitled.client.gui;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.pritatra.untitled.clan.Ability;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.ClientSetup;

/**
 * The in-game overlay: chakra bar in the bottom right corner with the clan's
 * abilities underneath it, each marked with its cast key, plus throbbing red
 * bands at the top and bottom screen edges while the Sharingan is active and
 * a pulsing glow on active abilities. Hidden until a clan is joined. Holding
 * Shift with a clan that has a second page shows that page.
 */
public final class NinjaHud {

    private static final int SLOT = 22;

    private NinjaHud() {
    }

    public static void render(GuiGraphics gui, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || player.isSpectator()) {
            return;
        }
        NinjaData data = NinjaData.get(player);
        Clan clan = data.getClan();
        if (clan == Clan.NONE) {
            return;
        }

        Font font = mc.font;
        int screenWidth = gui.guiWidth();
        int screenHeight = gui.guiHeight();
        float time = player.tickCount + delta.getGameTimeDeltaPartialTick(true);

        // --- Sharingan: throbbing red bands from both horizontal screen edges
        if (data.hasFlag(NinjaData.FLAG_SHARINGAN)) {
            // Opaque-free RGB of the band colour; alpha is added separately each frame.
            int red = 0xD0 << 16 | 0x10 << 8 | 0x10;
            // Alpha oscillates between 25 and 55, giving the throb; the gradient fades to fully
            // transparent toward the screen centre.
            int alpha = (int) (40 + 15 * Mth.sin(time * 0.15F));
            int color = alpha << 24 | red;
            // Each band covers a fifth of the screen height.
            int band = screenHeight / 5;
            gui.fillGradient(0, 0, screenWidth, band, color, 0x00D01010);
            gui.fillGradient(0, screenHeight - band, screenWidth, screenHeight, 0x00D01010, color);
        }

        // --- the selected page: shift reveals the second page -------------
        int page = player.isShiftKeyDown() && clan.hasSecondPage() ? 1 : 0;
        List<Ability> abilities = clan.page(page);

        // Slots are 22px with 2px gaps: five abilities give 5*22 + 4*2 = 118px. With no abilities
        // the width is -2.
        int width = abilities.size() * SLOT + (abilities.size() - 1) * 2;
        int left = screenWidth - width - 6;
        int top = screenHeight - SLOT - 6;

        // --- chakra bar ---------------------------------------------------
        int barY = top - 9;
        // Chakra is treated as 0..100; the fill is not clamped, so values above 100 would overdraw
        // the bar.
        float fraction = data.getChakra() / NinjaData.MAX_CHAKRA;
        gui.fill(left - 1, barY - 1, left + width + 1, barY + 6, 0xC0101018);
        gui.fillGradient(left, barY, left + (int) (width * fraction), barY + 5, 0xFF5CC8FF, 0xFF1F6FE0);
        gui.drawString(font, String.valueOf((int) data.getChakra()), left + 2, barY - 9, 0xFF8FD8FF, true);

        // clan tag, right aligned over the bar
        String clanName = Component.translatable(clan.nameKey()).getString();
        gui.drawString(font, clanName, left + width - font.width(clanName), barY - 9, clan.color, true);
        if (clan.hasSecondPage()) {
            // page hint right aligned above the clan tag
            String pageHint = Component.translatable(page == 0 ? "hud.untitled.page_hint" : "hud.untitled.page_two").getString();
            gui.drawString(font, pageHint, left + width - font.width(pageHint), barY - 19,
                    page == 0 ? 0xFF9A9AA6 : 0xFFFFE08A, true);
        }

        // --- ability slots -------------------------------------------------
        for (int i = 0; i < abilities.size(); i++) {
            Ability ability = abilities.get(i);
            int x = left + i * (SLOT + 2);
            // Cooldowns are indexed with five slots per page, so second-page slot 0 reads index 5.
            int cooldown = data.getCooldown(page * Clan.SLOTS + i);
            boolean channelling = (ability == Ability.SHARINGAN && data.hasFlag(NinjaData.FLAG_SHARINGAN))
                    || (ability == Ability.SUSANOO && data.hasFlag(NinjaData.FLAG_SUSANOO));
            // A channelled ability is shown as usable regardless of chakra, since pressing it
            // again ends it.
            boolean usable = data.getChakra() >= ability.cost || channelling;

            // backdrop
            gui.fill(x, top, x + SLOT, top + SLOT, 0xD0101018);
            gui.blit(ability.icon, x + 2, top + 2, 18, 18, 0F, 0F, 64, 64, 64, 64);

            // shade anything you cannot currently afford
            if (!usable) {
                gui.fill(x + 1, top + 1, x + SLOT - 1, top + SLOT - 1, 0xA0101830);
            }
            if (cooldown > 0) {
                // cooldown sweep as a bottom-up fill
                int covered = Mth.ceil(20.0F * Mth.clamp(cooldown / (float) ability.cooldown, 0F, 1F));
                gui.fill(x + 1, top + SLOT - 1 - covered, x + SLOT - 1, top + SLOT - 1, 0xB0000000);
                // Rounds up so the number only reaches 0 when the cooldown ends; 21 ticks shows 2.
                String seconds = String.valueOf(Mth.ceil(cooldown / 20F));
                gui.drawString(font, seconds, x + (SLOT - font.width(seconds)) / 2 + 1, top + 8, 0xFFFFFFFF, true);
            }

            // border: active abilities pulse in their colour; the last slot gets gold
            int border;
            if (channelling) {
                // Brightness swings between 0.2 and 1.0 at a faster rate than the red bands.
                border = pulse(ability.color, 0.6F + 0.4F * Mth.sin(time * 0.4F));
            } else {
                border = i == abilities.size() - 1 ? 0xFFE0B040 : 0xFF50505C;
            }
            gui.renderOutline(x, top, SLOT, SLOT, border);
            if (channelling) {
                gui.renderOutline(x - 1, top - 1, SLOT + 2, SLOT + 2, border);
            }

            // the bound key, cut to three characters
            String key = ClientSetup.CAST_KEYS[i].getTranslatedKeyMessage().getString().toUpperCase();
            // Long key names such as "LEFT ALT" are cut so they fit the 0.6-scaled corner label.
            if (key.length() > 3) {
                key = key.substring(0, 3);
            }
            gui.pose().pushPose();
            gui.pose().translate(x + 2, top + 2, 0F);
            gui.pose().scale(0.6F, 0.6F, 1F);
            gui.drawString(font, key, 0, 0, 0xFFFFE08A, true);
            gui.pose().popPose();
        }
    }

    /** Scales a colour's brightness, lifts each channel by 60 and makes it opaque. */
    private static int pulse(int color, float brightness) {
        // Example: channel 200 at brightness 0.5 gives 100, lifted to 160; at 1.0 it gives 260,
        // capped at 255.
        int r = (int) (((color >> 16) & 0xFF) * brightness);
        int g = (int) (((color >> 8) & 0xFF) * brightness);
        int b = (int) ((color & 0xFF) * brightness);
        return 0xFF000000 | (Math.min(255, r + 60) << 16) | (Math.min(255, g + 60) << 8) | Math.min(255, b + 60);
    }
}
