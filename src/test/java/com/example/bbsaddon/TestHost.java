package com.example.bbsaddon;

import mchorse.bbs_mod.BBSModClient;

import net.minecraft.class_1041;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/**
 * Plays the host for the tests: a hidden 64x64 GL 3.2 core window as the game window, then the
 * host's start, which loads the addon from fabric.mod.json. Both happen once per test run.
 */
public class TestHost
{
    private static long window;

    public static void start()
    {
        if (window == 0L)
        {
            GLFW.glfwInit();
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
            GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
            GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
            GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
            window = GLFW.glfwCreateWindow(64, 64, "test", 0L, 0L);
            GLFW.glfwMakeContextCurrent(window);
            GL.createCapabilities();
            class_310.method_1551().setWindow(new class_1041(window));
        }

        BBSModClient.start();
    }
}
