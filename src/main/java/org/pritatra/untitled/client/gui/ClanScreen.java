/*
 * Draws and drives a non-pausing menu where the player browses clans in a left column, inspects
 * one clan's techniques on the right, and asks the server to switch. The previewed clan and page
 * live in this screen, while the player's real clan is read fresh from NinjaData through
 * current(), so the Select button and the "current" badges follow server updates. init lays out
 * the panel and button, tick refreshes the button, mouseClicked changes the preview using the same
 * geometry helpers as render, and render paints cards, detail header, tabs and technique rows,
 * with the tooltip last.
 */
package org.pritatra.untitled.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.Untitled;
import org.pritatra.untitled.clan.Ability;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.ClientSetup;
import org.pritatra.untitled.network.ModNetwork;

/**
 * The clan screen.
 *
 * Left column: the clans. Right: the selected clan's emblem, description and
 * its techniques, with the bound cast key shown on each. Clans with a second
 * page of techniques get two page tabs. Clicking a clan and pressing Select
 * sends a request to the server.
 */
public class ClanScreen extends Screen {

    /**
     * The panel is centred and every offset below derives from these sizes; mouseClicked and
     * render hit-test cards, tabs and rows with the same numbers, so both must change together.
     */
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 222;
    private static final int CARD_WIDTH = 112;
    private static final int CARD_HEIGHT = 32;
    private static final int ROW_HEIGHT = 22;
    private static final int TAB_WIDTH = 62;

    /**
     * The clan being previewed, which need not be the player's own; init copies the player's clan
     * into it on first open.
     */
    private Clan selected = Clan.NONE;
    /**
     * Technique page shown, 0 or 1; reset to 0 when another clan is clicked and forced to 0 in
     * render for clans without a second page.
     */
    private int page;
    private Button confirm;
    private int left;
    private int top;
    /**
     * Ticks since opening, counted in tick; zero marks the first init, and render adds partialTick
     * to it to animate the emblem.
     */
    private float openTime;

    public ClanScreen() {
        super(Component.translatable("screen.untitled.clans"));
    }

    /**
     * One emblem texture per clan, located by clan.id; render samples it as a 128x128 image.
     */
    private static ResourceLocation emblem(Clan clan) {
        return Untitled.id("textures/gui/clan/" + clan.id + ".png");
    }

    /**
     * Falls back to NONE while there is no client player, so callers never see null.
     */
    private Clan current() {
        return minecraft == null || minecraft.player == null
                ? Clan.NONE
                : NinjaData.get(minecraft.player).getClan();
    }

    @Override
    protected void init() {
        // init runs again on every resize, so the panel is recentred here; for example width 480
        // gives left = (480 - 380) / 2 = 50.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        // openTime stays 0 only before the first tick, so a later resize keeps the player's
        // preview and does not replay the open sound.
        if (openTime == 0) {
            selected = current();
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.MENU_OPEN.get(), 1.0F));
        }

        // Rebuilt on each init because the widget list is cleared; the clan travels as its ordinal
        // in Clan.values() order, and the bounds leave a 10 px right margin (252 + 118 = 370 of
        // 380).
        confirm = addRenderableWidget(Button.builder(Component.translatable("screen.untitled.select"), button -> {
            PacketDistributor.sendToServer(new ModNetwork.SelectClan(selected.ordinal()));
            onClose();
        }).bounds(left + PANEL_WIDTH - 128, top + PANEL_HEIGHT - 28, 118, 20).build());
    }

    @Override
    public void tick() {
        openTime++;
        // Refreshed every tick so that once the server confirms a switch, the button turns
        // inactive and relabels itself as the current clan.
        confirm.active = selected != current();
        confirm.setMessage(Component.translatable(confirm.active ? "screen.untitled.select" : "screen.untitled.current"));
    }

    /**
     * Two tabs packed against the right edge with 2 px gaps: index 0 starts at left + 242 and
     * index 1 at left + 306, ending 12 px inside the panel.
     */
    private int tabLeft(int index) {
        return left + PANEL_WIDTH - 10 - (2 - index) * (TAB_WIDTH + 2);
    }

    /**
     * Cards sit 28 px below the panel top and 36 px apart (32 high plus a 4 px gap), e.g. index 2
     * starts at top + 100.
     */
    private int cardTop(int index) {
        return top + 28 + index * (CARD_HEIGHT + 4);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks select; the click sound plays just on a real change, and page resets so
        // a one-page clan never inherits page 1.
        Clan[] clans = Clan.values();
        for (int i = 0; i < clans.length; i++) {
            int cx = left + 10;
            int cy = cardTop(i);
            if (button == 0 && mouseX >= cx && mouseX < cx + CARD_WIDTH && mouseY >= cy && mouseY < cy + CARD_HEIGHT) {
                if (selected != clans[i]) {
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.MENU_CLICK.get(), 1.0F));
                }
                selected = clans[i];
                page = 0;
                return true;
            }
        }
        // Tabs are only hit-tested when the previewed clan has a second page, using the same 62x11
        // box at top + 53 that render draws.
        if (button == 0 && selected.hasSecondPage()) {
            for (int tab = 0; tab < 2; tab++) {
                int tabX = tabLeft(tab);
                int tabY = top + 53;
                if (mouseX >= tabX && mouseX < tabX + TAB_WIDTH && mouseY >= tabY && mouseY < tabY + 11) {
                    if (page != tab) {
                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.MENU_CLICK.get(), 1.2F));
                    }
                    page = tab;
                    return true;
                }
            }
        }
        // Unhandled clicks go to Screen so the Select button still receives them.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key that opens the menu also closes it.
        if (ClientSetup.CLAN_MENU.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gui, mouseX, mouseY, partialTick); // vanilla blur

        // Panel backdrop.
        gui.fillGradient(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xF0141418, 0xF0090910);
        // Soft accent wash in the selected clan's colour up top.
        gui.fillGradient(left + CARD_WIDTH + 20, top + 1, left + PANEL_WIDTH - 1, top + 70,
                (selected.color & 0xFFFFFF) | 0x38000000, (selected.color & 0xFFFFFF));
        // Inner outline in the previewed clan's colour, with a black frame one pixel outside it.
        gui.renderOutline(left, top, PANEL_WIDTH, PANEL_HEIGHT, selected.color);
        gui.renderOutline(left - 1, top - 1, PANEL_WIDTH + 2, PANEL_HEIGHT + 2, 0xFF000000);
        // One-pixel divider between the list and detail columns, at x = left + 131.
        gui.fill(left + CARD_WIDTH + 19, top + 26, left + CARD_WIDTH + 20, top + PANEL_HEIGHT - 24, 0x40FFFFFF);
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        super.render(gui, mouseX, mouseY, partialTick);
        float anim = openTime + partialTick;

        gui.drawString(font, title, left + 10, top + 10, 0xFFFFFFFF, true);

        // Read once per frame to place the green "current" line under the player's own clan.
        Clan current = current();

        // List column: one card per clan — emblem + wrapped name, the
        // selected card with a coloured rail on its left edge.
        Clan[] clans = Clan.values();
        for (int i = 0; i < clans.length; i++) {
            Clan clan = clans[i];
            int cx = left + 10;
            int cy = cardTop(i);
            // Same bounds as the hit test in mouseClicked, so the highlighted card is the one a
            // click would pick.
            boolean hovered = mouseX >= cx && mouseX < cx + CARD_WIDTH && mouseY >= cy && mouseY < cy + CARD_HEIGHT;
            boolean chosen = clan == selected;
            gui.fill(cx, cy, cx + CARD_WIDTH, cy + CARD_HEIGHT, chosen ? 0xFF26262E : (hovered ? 0xFF1E1E26 : 0xFF16161C));
            if (chosen) {
                gui.fill(cx, cy, cx + 3, cy + CARD_HEIGHT, clan.color);
            }
            gui.renderOutline(cx, cy, CARD_WIDTH, CARD_HEIGHT, chosen ? clan.color : (hovered ? 0xFF8A8A96 : 0xFF3A3A44));

            // The 128x128 emblem is scaled down into a 24x24 square.
            gui.blit(emblem(clan), cx + 8, cy + 4, 24, 24, 0F, 0F, 128, 128, 128, 128);
            // Names wrap to 66 px (112 - 46) to fit right of the emblem.
            List<FormattedCharSequence> name = font.split(Component.translatable(clan.nameKey()), CARD_WIDTH - 46);
            // Centres the name block vertically, reserving 9 px when the current line follows; two
            // lines on the current clan give (32 - 20 - 9) / 2 + 1 = 2, a single plain line gives
            // 12.
            int textY = cy + (CARD_HEIGHT - name.size() * 10 - (clan == current ? 9 : 0)) / 2 + 1;
            for (int line = 0; line < name.size(); line++) {
                gui.drawString(font, name.get(line), cx + 32 + 10, textY + line * 10, chosen ? 0xFFFFFFFF : 0xFFB8B8C4, false);
            }
            if (clan == current) {
                gui.drawString(font, Component.translatable("screen.untitled.current_short"),
                        cx + 32 + 10, textY + name.size() * 10, 0xFF6FD080, false);
            }
        }

        // Detail column.
        int px = left + CARD_WIDTH + 30;
        // Detail width is 228 px, starting at left + 142.
        int pw = PANEL_WIDTH - CARD_WIDTH - 40;
        // Scale swings between 0.96 and 1.04, one cycle about every 52 ticks.
        float bob = 1.0F + 0.04F * Mth.sin(anim * 0.12F);
        // Translating to the emblem's centre before scaling makes the bob pulse around its middle
        // instead of its corner.
        gui.pose().pushPose();
        gui.pose().translate(px + 22, top + 34, 0F);
        gui.pose().scale(bob, bob, 1F);
        gui.blit(emblem(selected), -22, -22, 44, 44, 0F, 0F, 128, 128, 128, 128);
        gui.pose().popPose();

        gui.pose().pushPose();
        gui.pose().translate(px + 54, top + 12, 0F);
        gui.pose().scale(1.5F, 1.5F, 1F);
        gui.drawString(font, Component.translatable(selected.nameKey()), 0, 0, selected.color, true);
        gui.pose().popPose();

        List<FormattedCharSequence> desc = font.split(Component.translatable(selected.descKey()), pw - 56);
        // Three description lines fit, but only two when tabs exist, because a third line at top +
        // 48 would run into the tabs at top + 53.
        for (int line = 0; line < desc.size() && line < (selected.hasSecondPage() ? 2 : 3); line++) {
            gui.drawString(font, desc.get(line), px + 54, top + 28 + line * 10, 0xFFB8B8C4, false);
        }

        // Guards against a leftover page 1 however page was set, before page(page) is queried.
        if (!selected.hasSecondPage()) {
            page = 0;
        }
        List<Ability> abilities = selected.page(page);
        int rows = top + 66;

        // Page tabs.
        if (selected.hasSecondPage()) {
            for (int tab = 0; tab < 2; tab++) {
                int tabX = tabLeft(tab);
                int tabY = top + 53;
                boolean hovered = mouseX >= tabX && mouseX < tabX + TAB_WIDTH && mouseY >= tabY && mouseY < tabY + 11;
                // The active tab takes the clan colour at alpha 0xC0; the others show a hover
                // shade.
                gui.fill(tabX, tabY, tabX + TAB_WIDTH, tabY + 11,
                        tab == page ? (selected.color & 0xFFFFFF) | 0xC0000000 : (hovered ? 0xFF2C2C36 : 0xFF1C1C24));
                gui.drawCenteredString(font,
                        Component.translatable(tab == 0 ? "screen.untitled.page_one" : "screen.untitled.page_two"),
                        tabX + TAB_WIDTH / 2, tabY + 2, tab == page ? 0xFFFFFFFF : 0xFF9A9AA6);
            }
        }

        // Remembered during the row loop so the tooltip is drawn after everything else and sits on
        // top.
        Ability hovered = null;
        for (int i = 0; i < abilities.size(); i++) {
            Ability ability = abilities.get(i);
            // Rows are 24 px apart, e.g. the fourth row starts at top + 138.
            int rowY = rows + i * (ROW_HEIGHT + 2);
            boolean over = mouseX >= px && mouseX < px + pw && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            if (over) {
                hovered = ability;
            }
            // The last technique on a page is styled as the ultimate with a gold stripe and badge
            // outline.
            boolean ultimate = i == abilities.size() - 1;
            gui.fill(px, rowY, px + pw, rowY + ROW_HEIGHT, over ? 0xFF24242C : 0xFF18181E);
            gui.fill(px, rowY, px + 2, rowY + ROW_HEIGHT, ultimate ? 0xFFE0B040 : ability.color);
            gui.blit(ability.icon, px + 5, rowY + 2, 18, 18, 0F, 0F, 64, 64, 64, 64);
            gui.drawString(font, Component.translatable(ability.nameKey()), px + 28, rowY + 3, 0xFFFFFFFF, false);
            // Cost is truncated to an int and the cooldown, in ticks, becomes whole seconds; 90
            // ticks shows as 4.
            gui.drawString(font, Component.translatable("screen.untitled.stats", (int) ability.cost, ability.cooldown / 20),
                    px + 28, rowY + 12, 0xFF7C8CA8, false);

            // The key that casts this slot: slots read "Shift+…" on the
            // second page.
            String key = (page == 1 ? "Shift+" : "") + ClientSetup.CAST_KEYS[i].getTranslatedKeyMessage().getString().toUpperCase();
            // CAST_KEYS is indexed by row, so both pages share keys; the badge is the label width
            // plus 8 px padding, at least 16, right-aligned 4 px from the row edge.
            int badgeWidth = Math.max(16, font.width(key) + 8);
            int badgeX = px + pw - badgeWidth - 4;
            gui.fill(badgeX, rowY + 4, badgeX + badgeWidth, rowY + ROW_HEIGHT - 4, 0xFF30303A);
            gui.renderOutline(badgeX, rowY + 4, badgeWidth, ROW_HEIGHT - 8, ultimate ? 0xFFE0B040 : 0xFF70707C);
            gui.drawCenteredString(font, key, badgeX + badgeWidth / 2, rowY + 7, 0xFFFFE08A);
        }

        // A page with no techniques shows a wrapped notice instead of rows.
        if (abilities.isEmpty()) {
            gui.drawWordWrap(font, Component.translatable("screen.untitled.no_techniques"), px, rows + 4, pw, 0xFF8A8A96);
        }

        gui.drawString(font, Component.translatable("screen.untitled.hint"), left + 10, top + PANEL_HEIGHT - 16, 0xFF6A6A76, false);

        if (hovered != null) {
            // Tooltip text wraps at 200 px.
            gui.renderTooltip(font, font.split(Component.translatable(hovered.descKey()), 200), mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false; // the clan menu does not pause the world
    }
}
