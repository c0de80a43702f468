// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard.
package net.minecraft.client.renderer;

/** A named piece of render state; here only its name matters. */
public class RenderStateShard {
    protected static final RenderStateShard RENDERTYPE_LIGHTNING_SHADER = new RenderStateShard("rendertype_lightning_shader");
    protected static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write");
    protected static final RenderStateShard COLOR_DEPTH_WRITE = new RenderStateShard("color_depth_write");
    protected static final RenderStateShard NO_TRANSPARENCY = new RenderStateShard("no_transparency");
    protected static final RenderStateShard LIGHTNING_TRANSPARENCY = new RenderStateShard("lightning_transparency");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("translucent_transparency");
    protected static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    private RenderStateShard(String name) {
        this(name, () -> {}, () -> {});
    }

    public void setupRenderState() { setupState.run(); }

    public void clearRenderState() { clearState.run(); }

    @Override
    public String toString() { return name; }
}
