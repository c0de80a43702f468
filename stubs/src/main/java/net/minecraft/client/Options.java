// Stand-in for Minecraft's net.minecraft.client.Options.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType type) { this.cameraType = type; }
}
