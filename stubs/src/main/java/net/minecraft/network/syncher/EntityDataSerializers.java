// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

import org.joml.Vector3f;

public class EntityDataSerializers {
    /**
     * Unlike Minecraft's serializers, these have no codec for network encoding.
     */
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Vector3f> VECTOR3 = new EntityDataSerializer<>() {
        @Override
        public Vector3f copy(Vector3f value) {
            return new Vector3f(value);
        }
    };
}
