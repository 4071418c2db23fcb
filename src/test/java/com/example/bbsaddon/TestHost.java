package com.example.bbsaddon;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.BBSModClient;

import net.minecraft.class_1041;
import net.minecraft.class_310;

/**
 * Plays the host for the tests: a hidden 64x64 game window, then the host's main and client init,
 * which load the addon from fabric.mod.json. Both happen once per test run.
 */
public class TestHost
{
    public static void start()
    {
        if (class_310.method_1551().method_22683() != null)
        {
            return;
        }

        class_310.method_1551().setWindow(new class_1041(64, 64));
        new BBSMod().onInitialize();
        new BBSModClient().onInitializeClient();
    }
}
