// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block's state; this world knows only air and a solid full cube. */
public class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState STONE = new BlockState(true);

    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return solid;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return solid ? Shapes.block() : Shapes.empty();
    }
}
