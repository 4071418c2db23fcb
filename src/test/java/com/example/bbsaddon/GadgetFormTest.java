package com.example.bbsaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.data.types.MapType;

import org.junit.jupiter.api.Test;

/**
 * Job 2: the Gadget form is created by its id and keeps spin through save and load.
 */
public class GadgetFormTest
{
    @Test
    public void spinIsSavedAndLoaded()
    {
        TestHost.start();

        GadgetForm form = (GadgetForm) BBSMod.getForms().create(ColorStudioAddon.GADGET);

        assertEquals(0F, form.spin.get());

        form.spin.set(2.5F);
        MapType data = form.toData();
        GadgetForm loaded = (GadgetForm) BBSMod.getForms().create(ColorStudioAddon.GADGET);

        loaded.fromData(data);
        assertEquals(2.5F, loaded.spin.get());
    }
}
