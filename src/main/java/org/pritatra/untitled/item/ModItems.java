/*
 * Registers the kunai item under the "untitled" namespace, giving it iron-tier sword attributes (a
 * damage modifier of 1 plus the tier bonus and an attack speed modifier of -1.4), and adds it to
 * the Combat creative tab.
 */
package org.pritatra.untitled.item;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("untitled");

    /** Kunai — a knife with iron sword attributes. */
    public static final DeferredItem<KunaiItem> KUNAI = ITEMS.register("kunai",
            () -> new KunaiItem(new Item.Properties()
                    .attributes(SwordItem.createAttributes(Tiers.IRON, 1, -1.4f))));

    /**
     * Called for every creative tab being built; only the Combat tab gets the kunai.
     */
    public static void addCreative(BuildCreativeModeTabContentsEvent e) {
        if (e.getTabKey() == CreativeModeTabs.COMBAT) e.accept(KUNAI);
    }
}
