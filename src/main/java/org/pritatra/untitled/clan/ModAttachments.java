/*
 * Registers the NeoForge attachment type named ninja, in the untitled namespace, which holds each
 * player's NinjaData.
 */
package org.pritatra.untitled.clan;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "untitled");

    /**
     * Built as serializable from a fresh NinjaData, so it is saved through NinjaData's NBT
     * methods, and copyOnDeath keeps it when the player dies.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<NinjaData>> NINJA =
            ATTACHMENTS.register("ninja", () -> AttachmentType.serializable(NinjaData::new)
                    .copyOnDeath()
                    .build());
}
