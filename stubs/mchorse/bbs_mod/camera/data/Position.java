/* Stand-in for the host (BBS mod): a camera position. */
package mchorse.bbs_mod.camera.data;

/**
 * Camera pose; fov starts at 70, and set overwrites all six fields.
 */
public class Position
{
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    public float fov = 70F;

    public Position set(double x, double y, double z, float yaw, float pitch, float fov)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.fov = fov;

        return this;
    }
}
