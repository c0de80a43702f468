// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The client: its player and level, the open screen, options, sounds and render helpers. */
public class Minecraft {
    /** GUI size in scaled pixels. */
    private static final int GUI_WIDTH = 427;
    /**
     * The GUI size is fixed here; in Minecraft it follows the window, e.g. 854 x 480 at GUI scale
     * 2 gives 427 x 240.
     */
    private static final int GUI_HEIGHT = 240;
    /** How far the crosshair reaches, in blocks. */
    private static final double REACH = 3.0;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    private Entity cameraEntity;
    private MinecraftServer singleplayerServer;
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Closes the open screen (removed) and opens the new one at the GUI size. */
    public void setScreen(Screen next) {
        if (screen != null && screen != next) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Paused while a pausing screen is open in a single-player game. */
    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    public void setSingleplayerServer(MinecraftServer server) { this.singleplayerServer = server; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public MusicManager getMusicManager() { return musicManager; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    /** One client tick of what lives here: the open screen, sounds and music. */
    public void tick() {
        if (screen != null) screen.tick();
        soundManager.tick();
        musicManager.tick();
    }

    /** Aims the crosshair: the nearest living entity or block within reach of the camera's eye. */
    public void pick(float partialTick) {
        Entity camera = getCameraEntity();
        if (camera == null || level == null) {
            hitResult = null;
            return;
        }
        Vec3 eye = camera.getEyePosition(partialTick);
        // One reach serves blocks and entities here; Minecraft uses the player's two interaction
        // ranges, 4.5 and 3 by default.
        Vec3 end = eye.add(camera.getViewVector(partialTick).scale(REACH));
        HitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                camera));
        Vec3 limit = block.getLocation();
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(level, camera, eye, limit,
                new AABB(eye, limit).inflate(1.0),
                e -> e != camera && e instanceof LivingEntity && e.isAlive() && !e.isSpectator(), 0.0F);
        hitResult = entity != null ? entity : block;
    }
}
