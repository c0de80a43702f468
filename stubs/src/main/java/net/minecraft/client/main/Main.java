// Stand-in for Minecraft's net.minecraft.client.main.Main: loads the mod as the loader does and plays the game from typed lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The loader's and the game's part: one server level and one client level with a player each. */
public class Main {
    /** What the loading found and registered; done once a run. */
    public static IEventBus modBus;
    public static final List<Object> MODS = new ArrayList<>();
    public static Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public static Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static final Map<String, LayeredDraw.Layer> GUI_LAYERS = new LinkedHashMap<>();
    public static final List<Item> COMBAT_TAB = new ArrayList<>();
    /** The training dummy: a plain living mob. */
    public static final EntityType<LivingEntity> DUMMY =
            EntityType.Builder.<LivingEntity>of((type, level) -> new LivingEntity(type, level) {}, MobCategory.MISC)
                    .sized(0.6F, 1.95F).build("dummy");
    private static final Map<String, Integer> KEY_CODES = Map.of("Z", 90, "X", 88, "C", 67, "V", 86, "R", 82,
            "M", 77, "N", 78, "LEFT_ALT", 342, "F5", 294);

    public final Minecraft mc = Minecraft.getInstance();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel serverLevel = server.overworld();
    public ClientLevel clientLevel = new ClientLevel();
    public ServerPlayer serverPlayer;
    public LocalPlayer player;
    /** What the GUI layers and the open screen drew in the last frame, and its vertex and item counts. */
    public GuiGraphics hud = new GuiGraphics(mc, null), screen = new GuiGraphics(mc, null);
    public Map<String, Integer> vertices = Map.of(), items = Map.of();
    private boolean jump;

    /**
     * Unlike Minecraft's Main, which parses launch arguments and starts the game, this one reads
     * commands from standard input, one per line, until the input ends.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) game.run(line.trim());
        }
    }

    /** A new world with the mod loaded (the loading runs once) and the player logged in at (0, 0, 0) facing +Z. */
    public Main() {
        load();
        Registry.bind(DUMMY, net.minecraft.resources.ResourceLocation.withDefaultNamespace("dummy"));
        mc.setScreen(null);
        mc.setSingleplayerServer(server);
        mc.level = clientLevel;
        join(new ServerPlayer(serverLevel));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    /** Puts a server player in the world and its client player beside it, with the same id. */
    private void join(ServerPlayer sp) {
        serverPlayer = sp;
        serverLevel.addFreshEntity(sp);
        player = new LocalPlayer(clientLevel);
        player.setId(sp.getId());
        player.setPos(sp.getX(), sp.getY(), sp.getZ());
        player.setYRot(sp.getYRot());
        player.setXRot(sp.getXRot());
        clientLevel.addEntity(player);
        mc.player = player;
        mc.setCameraEntity(player);
    }

    // ---- loading ----

    public static synchronized void load() {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        try {
            loadMods();
        } catch (Exception e) {
            throw new IllegalStateException("could not load the mod", e);
        }
        // Only the registration events below are posted. NeoForge's loading also runs setup events
        // such as FMLCommonSetupEvent, and no mod receives those here.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        KEYS.addAll(keys.getMappings());
        EntityRenderersEvent.RegisterRenderers register = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        register.getRenderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        for (PlayerSkin.Model model : PlayerSkin.Model.values()) {
            playerRenderers.put(model, new PlayerRenderer(context, model == PlayerSkin.Model.SLIM));
        }
        modBus.post(new EntityRenderersEvent.AddLayers(playerRenderers));
        RegisterGuiLayersEvent gui = modBus.post(new RegisterGuiLayersEvent());
        gui.getLayers().forEach((id, layer) -> GUI_LAYERS.put(id.toString(), layer));
        COMBAT_TAB.addAll(modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT)).getAccepted());
    }

    /** Each class path root with a mods.toml is a mod: its @Mod class is built, its subscribers registered. */
    private static void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(tomls.nextElement())) classes.add(Class.forName(name, false, loader));
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                // Here a mod class needs exactly this (IEventBus, ModContainer) constructor.
                // NeoForge also accepts constructors that take other subsets of its allowed
                // parameters, for example none, or a Dist.
                if (mod != null) MODS.add(c.getConstructor(IEventBus.class, ModContainer.class)
                        .newInstance(modBus, new ModContainer(mod.value())));
            }
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribe(c);
            }
            try (InputStream lang = loader.getResourceAsStream("assets/" + modId(classes) + "/lang/en_us.json")) {
                if (lang != null) Language.load(lang);
            }
        }
    }

    private static String modId(List<Class<?>> classes) {
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) return c.getAnnotation(Mod.class).value();
        }
        return "";
    }

    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection jar = (JarURLConnection) toml.openConnection();
            for (Enumeration<JarEntry> e = jar.getJarFile().entries(); e.hasMoreElements(); ) {
                String n = e.nextElement().getName();
                if (n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
            }
            return names;
        }
        Path root = new File(toml.getPath()).toPath().getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace(File.separatorChar, '.')));
        }
        return names;
    }

    /** Each @SubscribeEvent method goes on the bus its event belongs to. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            // Each listener is added at NORMAL priority and never receives cancelled events,
            // whatever @SubscribeEvent says. NeoForge honours the annotation's priority and
            // receiveCanceled.
            bus.addListener(EventPriority.NORMAL, false, (Class) type, e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex.getCause() != null ? ex.getCause() : ex);
                }
            });
        }
    }

    // ---- commands ----

    /** Runs one typed line; one with missing or non-numeric arguments is refused and play goes on. */
    public void run(String line) {
        try {
            command(line.split("\\s+"), line);
        } catch (BadCommand e) {
            System.out.println("bad command: " + line);
        }
    }

    private void command(String[] a, String line) {
        switch (a[0]) {
            case "spawn" -> {
                LivingEntity dummy = DUMMY.create(serverLevel);
                dummy.setPos(d(a, 1), d(a, 2), d(a, 3));
                serverLevel.addFreshEntity(dummy);
            }
            case "block" -> {
                BlockPos pos = new BlockPos((int) d(a, 1), (int) d(a, 2), (int) d(a, 3));
                serverLevel.placeBlock(pos);
                clientLevel.placeBlock(pos);
            }
            case "look" -> {
                float yaw = (float) d(a, 1), pitch = (float) d(a, 2);
                player.setYRot(yaw);
                player.setXRot(pitch);
            }
            case "key" -> {
                String name = arg(a, 1).toUpperCase();
                int code = KEY_CODES.getOrDefault(name, (int) name.charAt(0));
                // With a screen open the screen alone takes the key; F5 changes the camera.
                if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
                else if (name.equals("F5")) mc.options.setCameraType(
                        CameraType.values()[(mc.options.getCameraType().ordinal() + 1) % CameraType.values().length]);
                else KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(code));
            }
            case "shift" -> player.input.shiftKeyDown = arg(a, 1).equals("on");
            case "forward" -> player.input.up = arg(a, 1).equals("on");
            case "jump" -> jump = true;
            case "attack" -> attack();
            // The item is used on the server only and no right-click event is posted. In Minecraft
            // the client uses the item too, and NeoForge posts PlayerInteractEvent.RightClickItem
            // first.
            case "use" -> serverPlayer.getMainHandItem().getItem().use(serverLevel, serverPlayer, InteractionHand.MAIN_HAND);
            case "hold" -> {
                Item item = arg(a, 1).equals("empty") ? null : item(a[1]);
                serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item));
                player.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item));
            }
            case "click" -> {
                double x = d(a, 1), y = d(a, 2);
                if (mc.screen != null) mc.screen.mouseClicked(x, y, 0);
            }
            case "tick" -> {
                for (int i = a.length > 1 ? (int) d(a, 1) : 1; i > 0; i--) tick();
            }
            case "hurt" -> {
                float amount = (float) d(a, 1);
                LivingEntity dummy = nearestDummy();
                if (dummy == null) MinecraftServer.log("no dummy to hit the player");
                else serverPlayer.hurt(serverLevel.damageSources().mobAttack(dummy), amount);
            }
            case "fall" -> {
                serverPlayer.fallDistance = (float) d(a, 1);
                serverPlayer.doCheckFallDamage(0, 0, 0, true);
            }
            case "die" -> serverPlayer.hurt(serverLevel.damageSources().genericKill(), Float.MAX_VALUE);
            case "respawn" -> respawn();
            case "relog" -> relog();
            case "dimension" -> {
                // The server player stays in the same level. Only the posted event names the
                // Overworld and the Nether.
                newLocalPlayer();
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(serverPlayer, Level.OVERWORLD, Level.NETHER));
            }
            case "status" -> status();
            case "screen" -> print(screen);
            case "hud" -> print(hud);
            default -> System.out.println("unknown command: " + line);
        }
    }

    /** A line whose arguments are missing or not numbers. */
    private static final class BadCommand extends RuntimeException {
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new BadCommand();
        return a[i];
    }

    private static double d(String[] a, int i) {
        try {
            return Double.parseDouble(arg(a, i));
        } catch (NumberFormatException e) {
            throw new BadCommand();
        }
    }

    /** The strings drawn in the last frame, then how many fills and blits. */
    private static void print(GuiGraphics gui) {
        gui.strings().forEach(s -> System.out.println("  " + s.x() + "," + s.y() + " " + s.text()));
        System.out.println("  fills " + gui.fills() + ", blits " + gui.blits());
    }

    private static Item item(String name) {
        for (Item item : COMBAT_TAB) {
            if (Registry.nameOf(item).getPath().equals(name)) return item;
        }
        throw new BadCommand();
    }

    private LivingEntity nearestDummy() {
        LivingEntity best = null;
        for (Entity e : serverLevel.getAllEntities()) {
            if (e.getType() == DUMMY && e.isAlive()
                    && (best == null || e.distanceToSqr(serverPlayer) < best.distanceToSqr(serverPlayer))) best = (LivingEntity) e;
        }
        return best;
    }

    /** Left click: the key event, then the server player attacks what the crosshair is on. */
    private void attack() {
        mc.pick(1.0F);
        if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true)).isCanceled()) return;
        if (!(mc.hitResult instanceof EntityHitResult hit)) return;
        Entity target = serverLevel.getEntity(hit.getEntity().getId());
        if (target == null || NeoForge.EVENT_BUS.post(new AttackEntityEvent(serverPlayer, target)).isCanceled()) return;
        serverPlayer.swing(InteractionHand.MAIN_HAND);
        // Damage comes straight from attackDamage() and is dealt in one hurt call. Minecraft's
        // Player.attack also scales it by attack strength and applies knockback.
        target.hurt(serverLevel.damageSources().playerAttack(serverPlayer), serverPlayer.attackDamage());
    }

    /** A new server player in the old one's place (same id), with its copyOnDeath data. */
    private void respawn() {
        ServerPlayer old = serverPlayer;
        old.remove(Entity.RemovalReason.KILLED);
        clientLevel.removeEntity(old.getId(), Entity.RemovalReason.KILLED);
        ServerPlayer sp = new ServerPlayer(serverLevel);
        sp.setId(old.getId());
        // No PlayerEvent.Clone is posted here, while NeoForge posts one when a player is
        // respawned.
        sp.copyAttachmentsFrom(old, true);
        join(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(sp, false));
    }

    /** Logs out (the data is saved) and back in as a new player that loads it. */
    private void relog() {
        var saved = serverPlayer.saveAttachments();
        Vec3 at = serverPlayer.position();
        // Only the client-side logout event is posted. NeoForge also posts PlayerLoggedOutEvent on
        // the server, and ClientPlayerNetworkEvent.LoggingIn when the client joins again.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        serverPlayer.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        clientLevel = new ClientLevel();
        mc.level = clientLevel;
        ServerPlayer sp = new ServerPlayer(serverLevel);
        sp.setPos(at.x, at.y, at.z);
        sp.loadAttachments(saved);
        join(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
    }

    /** The client makes a new player for the new dimension; its data comes only from the server. */
    private void newLocalPlayer() {
        clientLevel.removeEntity(player.getId(), Entity.RemovalReason.CHANGED_DIMENSION);
        LocalPlayer old = player;
        join(serverPlayer);
        player.setPos(old.getX(), old.getY(), old.getZ());
    }

    // ---- the game loop ----

    /** One game tick: client, server, the client's copies of the server's entities, then a frame. */
    public void tick() {
        player.input.jumping = jump;
        mc.pick(1.0F);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        mc.tick();
        clientLevel.tickEntities();
        clientLevel.tickTime();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        jump = false;

        // The server takes the client player's move, as a move packet brings it.
        if (serverPlayer.awaitingPositionFromClient != null) {
            Vec3 to = serverPlayer.awaitingPositionFromClient;
            player.setPos(to.x, to.y, to.z);
            serverPlayer.awaitingPositionFromClient = null;
        }
        // The server side runs right after the client on this same thread each tick. Minecraft's
        // integrated server runs on its own thread and does not tick in lockstep with the client.
        double dy = player.getY() - serverPlayer.getY();
        serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
        serverPlayer.setYRot(player.getYRot());
        serverPlayer.setXRot(player.getXRot());
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        serverPlayer.doCheckFallDamage(0, dy, 0, player.onGround());
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(serverPlayer));
        serverLevel.tickEntities();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(serverPlayer));
        serverLevel.tickTime();
        if (serverPlayer.hurtMarked) {
            player.setDeltaMovement(serverPlayer.getDeltaMovement());
            serverPlayer.hurtMarked = false;
        }
        mirror();
        frame();
    }

    /** Brings the client's copies in line with the server's entities. */
    private void mirror() {
        for (Entity e : list(clientLevel.getAllEntities())) {
            if (e != player && serverLevel.getEntity(e.getId()) == null) clientLevel.removeEntity(e.getId(), Entity.RemovalReason.DISCARDED);
        }
        // Each server entity is copied in full every tick, entity data included. Minecraft's
        // tracking sends positions at intervals set per entity type and sends only entity data
        // that changed.
        for (Entity s : list(serverLevel.getAllEntities())) {
            Entity c = clientLevel.getEntity(s.getId());
            if (c == null) {
                c = s instanceof Player ? new AbstractClientPlayer(clientLevel) {} : s.getType().create(clientLevel);
                c.setId(s.getId());
                copy(s, c);
                c.setOldPosAndRot();
                clientLevel.addEntity(c);
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(serverPlayer, s));
            } else if (c != player) {
                copy(s, c);
            } else {
                // The client player's health and hurt shake come from the server.
                player.setHealth(serverPlayer.getHealth());
                player.hurtTime = serverPlayer.hurtTime;
            }
            if (c instanceof Projectile p && s instanceof Projectile sp && sp.getOwner() != null) {
                p.setOwner(clientLevel.getEntity(sp.getOwner().getId()));
            }
        }
    }

    private static List<Entity> list(Iterable<Entity> entities) {
        List<Entity> out = new ArrayList<>();
        entities.forEach(out::add);
        return out;
    }

    private static void copy(Entity from, Entity to) {
        to.setOldPosAndRot();
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setDeltaMovement(from.getDeltaMovement());
        to.tickCount = from.tickCount;
        to.getEntityData().copyFrom(from.getEntityData());
    }

    /** One frame: GUI layers and the open screen, then the world's entities and the after-entities stage. */
    private void frame() {
        // The GUI is drawn before the entities here, and the screen is given the mouse at (0, 0).
        // Minecraft draws the world first and the GUI over it, using the real mouse position.
        DeltaTracker delta = new DeltaTracker(1.0F);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        GuiGraphics gui = new GuiGraphics(mc, buffers);
        if (!mc.options.hideGui) GUI_LAYERS.values().forEach(l -> l.render(gui, delta));
        hud = gui;
        screen = new GuiGraphics(mc, buffers);
        if (mc.screen != null) mc.screen.render(screen, 0, 0, 1.0F);

        Camera camera = new Camera();
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        camera.setup(player, !firstPerson, 1.0F);
        Vec3 cam = camera.getPosition();
        PoseStack pose = new PoseStack();
        for (Entity e : list(clientLevel.getAllEntities())) {
            EntityRenderer<Entity> r = renderer(e);
            // Each entity that has a renderer is drawn, with none of the frustum or distance
            // culling that Minecraft applies.
            if (r == null || (e == player && firstPerson)) continue;
            pose.pushPose();
            pose.translate(e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z);
            // The light here is always full bright, while Minecraft passes the light level at the
            // entity.
            r.render(e, e.getYRot(), 1.0F, pose, buffers, LightTexture.FULL_BRIGHT);
            pose.popPose();
        }
        // Only the AFTER_ENTITIES stage is posted, while NeoForge posts RenderLevelStageEvent for
        // each of its stages.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, delta, camera));
        vertices = buffers.takeVertexCounts();
        items = mc.getItemRenderer().takeRenderCounts();
        Map<String, Integer> particles = clientLevel.takeParticleCounts();
        String drawn = (vertices.isEmpty() ? "" : " vertices " + vertices) + (items.isEmpty() ? "" : " items " + items)
                + (particles.isEmpty() ? "" : " particles " + particles);
        if (!drawn.isEmpty()) MinecraftServer.log("[frame]" + drawn);
    }

    @SuppressWarnings("unchecked")
    private static EntityRenderer<Entity> renderer(Entity e) {
        if (e instanceof AbstractClientPlayer p) return (EntityRenderer<Entity>) (EntityRenderer<?>) playerRenderers.get(p.getSkin().model());
        return (EntityRenderer<Entity>) renderers.get(e.getType());
    }

    /** Both sides' view of the player, then every entity the server has. */
    private void status() {
        for (Player p : List.of(serverPlayer, player)) {
            System.out.printf("%s player #%d at (%.2f, %.2f, %.2f) health %.1f%n", p.level().isClientSide ? "client" : "server",
                    p.getId(), p.getX(), p.getY(), p.getZ(), p.getHealth());
            for (Object data : p.attachmentValues()) System.out.println("  " + describe(data));
            for (MobEffectInstance effect : p.getActiveEffects()) System.out.println("  effect " + effect);
        }
        for (Entity e : list(serverLevel.getAllEntities())) {
            if (e instanceof Player) continue;
            System.out.printf("entity #%d %s at (%.2f, %.2f, %.2f)%s%n", e.getId(), Registry.nameOf(e.getType()),
                    e.getX(), e.getY(), e.getZ(), e instanceof LivingEntity l ? String.format(" health %.1f", l.getHealth()) : "");
        }
    }

    /** An attachment as its getters show it: each public no-argument get/has method, and int arrays. */
    private static String describe(Object data) {
        StringBuilder out = new StringBuilder(data.getClass().getSimpleName());
        List<Method> methods = new ArrayList<>(List.of(data.getClass().getMethods()));
        methods.sort(Comparator.comparing(Method::getName));
        for (Method m : methods) {
            boolean array = m.getReturnType() == int[].class;
            if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class
                    || !(m.getName().startsWith("get") || array)) continue;
            try {
                Object v = m.invoke(data);
                out.append(' ').append(m.getName()).append('=').append(array ? java.util.Arrays.toString((int[]) v) : v);
            } catch (ReflectiveOperationException ignored) {
                // a getter that fails is left out
            }
        }
        return out.toString();
    }
}
