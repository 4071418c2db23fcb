/* Stand-in for the host (BBS mod): the stack of camera controllers; the top one drives. */
package mchorse.bbs_mod.camera.controller;

import java.util.ArrayList;
import java.util.List;

public class CameraController
{
    private final List<ICameraController> controllers = new ArrayList<>();

    public ICameraController getCurrent()
    {
        return this.controllers.isEmpty() ? null : this.controllers.get(this.controllers.size() - 1);
    }

    public void add(ICameraController controller)
    {
        this.controllers.add(controller);
    }

    public void remove(ICameraController controller)
    {
        this.controllers.remove(controller);
    }
}
