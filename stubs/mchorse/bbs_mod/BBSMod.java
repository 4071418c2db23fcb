/* Stand-in for the host (BBS mod): the main init, with the mod's registries and event bus. */
package mchorse.bbs_mod;

import mchorse.bbs_mod.camera.clips.ClipFactoryData;
import mchorse.bbs_mod.events.BBSAddonMod;
import mchorse.bbs_mod.events.EventBus;
import mchorse.bbs_mod.events.register.RegisterSettingsEvent;
import mchorse.bbs_mod.forms.FormArchitect;
import mchorse.bbs_mod.utils.clips.Clip;
import mchorse.bbs_mod.utils.factory.MapFactory;

import net.fabricmc.loader.api.FabricLoader;

public class BBSMod
{
    public static final EventBus events = new EventBus();

    private static MapFactory<Clip, ClipFactoryData> factoryCameraClips;
    private static FormArchitect forms;

    public static MapFactory<Clip, ClipFactoryData> getFactoryCameraClips()
    {
        return factoryCameraClips;
    }

    public static FormArchitect getForms()
    {
        return forms;
    }

    /**
     * The Fabric main entrypoint: registers every "bbs-addon" entrypoint named in the mods'
     * fabric.mod.json files on the event bus, creates the registries and posts the settings event.
     */
    public void onInitialize()
    {
        for (BBSAddonMod addon : FabricLoader.getInstance().getEntrypoints("bbs-addon", BBSAddonMod.class))
        {
            events.register(addon);
        }

        forms = new FormArchitect();
        factoryCameraClips = new MapFactory<>();

        events.post(new RegisterSettingsEvent());
    }
}
