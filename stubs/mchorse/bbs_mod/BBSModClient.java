/* Stand-in for the host (BBS mod): the client init, which runs after the main init. */
package mchorse.bbs_mod;

import mchorse.bbs_mod.camera.controller.CameraController;
import mchorse.bbs_mod.events.register.RegisterClientSettingsEvent;
import mchorse.bbs_mod.film.Films;

public class BBSModClient
{
    private static final CameraController CAMERA_CONTROLLER = new CameraController();
    private static final Films FILMS = new Films();

    public static CameraController getCameraController()
    {
        return CAMERA_CONTROLLER;
    }

    public static Films getFilms()
    {
        return FILMS;
    }

    /**
     * The Fabric client entrypoint: posts the client settings event.
     */
    public void onInitializeClient()
    {
        BBSMod.events.post(new RegisterClientSettingsEvent());
    }
}
