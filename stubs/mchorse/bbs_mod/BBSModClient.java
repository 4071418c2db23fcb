/* Stand-in for the host (BBS mod): the client side, which loads addons at start. */
package mchorse.bbs_mod;

import mchorse.bbs_mod.camera.controller.CameraController;
import mchorse.bbs_mod.events.BBSAddonMod;
import mchorse.bbs_mod.events.register.RegisterCameraClipsEvent;
import mchorse.bbs_mod.events.register.RegisterClientEvent;
import mchorse.bbs_mod.events.register.RegisterFormsEvent;
import mchorse.bbs_mod.film.Films;

import net.fabricmc.loader.api.FabricLoader;

public class BBSModClient
{
    private static final CameraController CAMERA_CONTROLLER = new CameraController();
    private static final Films FILMS = new Films();
    private static boolean started;

    public static CameraController getCameraController()
    {
        return CAMERA_CONTROLLER;
    }

    public static Films getFilms()
    {
        return FILMS;
    }

    /**
     * Runs once: creates every "bbs-addon" entrypoint named in the mods' fabric.mod.json files,
     * registers them on the event bus and posts the registration events.
     */
    public static void start()
    {
        if (started)
        {
            return;
        }

        started = true;

        for (BBSAddonMod addon : FabricLoader.getInstance().getEntrypoints("bbs-addon", BBSAddonMod.class))
        {
            BBSMod.events.register(addon);
        }

        BBSMod.events.post(new RegisterCameraClipsEvent(BBSMod.getFactoryCameraClips()));
        BBSMod.events.post(new RegisterFormsEvent(BBSMod.getForms()));
        BBSMod.events.post(new RegisterClientEvent());
    }
}
