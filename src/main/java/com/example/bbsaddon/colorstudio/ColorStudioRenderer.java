/*
 * Grades and post-processes the film preview frame in place, one pass per entry of
 * resolvePasses(): an optional global pass from ColorStudioSettings, then each enabled
 * ColorAdjustmentClip under the playhead, ordered by layer and evaluated at the tick
 * getTimelineContext() finds. apply() draws each pass through a colour program, plus an effects
 * program when effects are on, into offscreen textures and blits the result back into the frame
 * texture, so each pass builds on the previous one. Programs, quad and framebuffers live in static
 * fields, built lazily by init() and ensureFboSize() and freed by destroy(). Eyedropper helpers
 * sample a screen pixel and map its hue to a mixer range.
 */
package com.example.bbsaddon.colorstudio;

import com.mojang.blaze3d.platform.GlStateManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mchorse.bbs_mod.BBSModClient;
import mchorse.bbs_mod.camera.controller.ICameraController;
import mchorse.bbs_mod.camera.controller.PlayCameraController;
import mchorse.bbs_mod.client.BBSRendering;
import mchorse.bbs_mod.film.BaseFilmController;
import mchorse.bbs_mod.film.Film;
import mchorse.bbs_mod.graphics.texture.Texture;
import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.framework.UIBaseMenu;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.UIScreen;
import mchorse.bbs_mod.utils.MathUtils;
import mchorse.bbs_mod.utils.clips.Clip;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Post-processing renderer for color adjustments during video playback in BBS's
 * Film editor. Detects ColorAdjustmentClip in the active film's timeline, extracts
 * parameters, and applies them to the frame texture provided by BBSRendering
 * in real-time.
 */
public class ColorStudioRenderer
{
    /**
     * Logger shared by initialisation, per-frame diagnostics and the eyedropper; each message
     * carries its own bracketed prefix.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("BBS Color Studio");

    // Fullscreen quad shader data
    private static final float[] QUAD_DATA = new float[] {
        -1.0f, -1.0f, 0.0f, 0.0f,
         1.0f, -1.0f, 1.0f, 0.0f,
        -1.0f,  1.0f, 0.0f, 1.0f,
         1.0f,  1.0f, 1.0f, 1.0f
    };

    /**
     * Set once init() has built both programs and the quad; destroy() clears it so the next
     * apply() rebuilds everything.
     */
    private static boolean initialized = false;
    /**
     * Latched true when init() fails and not reset anywhere here, so apply() and init() return
     * early from then on instead of retrying a failing shader build every frame.
     */
    private static boolean broken = false;
    /**
     * Guards the one-time info message in apply() that confirms passes were drawn.
     */
    private static boolean loggedFirstPass = false;

    // Handles: Color Shader Program & Uniform Locations
    private static int programColor = -1;
    /**
     * Vertex array that records the Position/UV attribute layout for the fullscreen quad; both
     * programs draw through it in apply().
     */
    private static int vao = -1;
    /**
     * Buffer holding QUAD_DATA, filled once in setupQuad() with GL_STATIC_DRAW.
     */
    private static int vbo = -1;

    // Color Shader Uniforms
    private static int uTexture = -1;
    /**
     * Locations start at -1, and glGetUniformLocation also returns -1 for a name the shader lacks;
     * OpenGL ignores glUniform calls at location -1, so an absent uniform quietly has no effect
     * instead of raising an error.
     */
    private static int uExposure = -1;
    private static int uBrightness = -1;
    private static int uContrast = -1;
    private static int uSaturation = -1;
    private static int uHue = -1;
    private static int uLift = -1;
    private static int uLiftY = -1;
    private static int uGamma = -1;
    private static int uGammaY = -1;
    private static int uGain = -1;
    private static int uGainY = -1;
    private static int uTemperature = -1;
    private static int uTint = -1;
    private static int uVibrance = -1;
    /**
     * One location per mixer range, looked up as u_Mixer[0], u_Mixer[1] and so on, so its length
     * must match MIXER_NAMES and the array declared in the shader.
     */
    private static final int[] uMixer = new int[ColorAdjustmentClip.MIXER_NAMES.length];
    private static int uSelectiveEnabled = -1;
    private static int uSelectiveHue = -1;
    private static int uSelectiveRange = -1;
    private static int uSelectiveSatMin = -1;
    private static int uSelectiveLumMin = -1;
    private static int uSelectiveLumMax = -1;
    private static int uSelectiveSoftness = -1;
    private static int uMaskEnabled = -1;
    private static int uMaskType = -1;
    private static int uMaskPos = -1;
    private static int uMaskSize = -1;
    private static int uMaskRotation = -1;
    private static int uMaskFeather = -1;
    private static int uMaskOpacity = -1;
    private static int uMaskInvert = -1;
    private static int uAspectRatio = -1;
    private static int uLutTexture = -1;
    private static int uLutEnabled = -1;
    private static int uLutIntensity = -1;
    private static int uLutSize = -1;

    // Handles: Effects Shader Program & Uniform Locations
    private static int programEffects = -1;
    /**
     * Effects-program locations are kept apart from the colour ones because locations belong to
     * one program; the same name, such as u_MaskEnabled, can sit at a different location in each.
     */
    private static int uEffTexture = -1;
    private static int uEffOrigTexture = -1;
    private static int uEffResolution = -1;
    private static int uEffAspectRatio = -1;
    private static int uEffTime = -1;

    private static int uEffBlurEnabled = -1;
    private static int uEffBlurStrength = -1;
    private static int uEffBlurRadius = -1;
    private static int uEffBlurQuality = -1;

    private static int uEffTiltShiftEnabled = -1;
    private static int uEffTiltShiftAmount = -1;
    private static int uEffTiltShiftPos = -1;
    private static int uEffTiltShiftWidth = -1;
    private static int uEffTiltShiftFalloff = -1;
    private static int uEffTiltShiftAngle = -1;

    private static int uEffGlitchEnabled = -1;
    private static int uEffGlitchIntensity = -1;
    private static int uEffGlitchSpeed = -1;
    private static int uEffGlitchRgbSplit = -1;
    private static int uEffGlitchTearing = -1;
    private static int uEffGlitchBlock = -1;
    private static int uEffGlitchScanlines = -1;
    private static int uEffGlitchSeed = -1;

    private static int uEffVhsEnabled = -1;
    private static int uEffVhsTapeDistortion = -1;
    private static int uEffVhsStaticNoise = -1;
    private static int uEffVhsScanlines = -1;
    private static int uEffVhsRgbSplit = -1;
    private static int uEffVhsJitter = -1;
    private static int uEffVhsIntensity = -1;

    private static int uEffChromaEnabled = -1;
    private static int uEffChromaAmount = -1;
    private static int uEffChromaDirection = -1;
    private static int uEffChromaRadial = -1;

    private static int uEffGrainEnabled = -1;
    private static int uEffGrainIntensity = -1;
    private static int uEffGrainSize = -1;
    private static int uEffGrainSpeed = -1;

    private static int uEffVignetteEnabled = -1;
    private static int uEffVignetteIntensity = -1;
    private static int uEffVignetteRadius = -1;
    private static int uEffVignetteSoftness = -1;

    private static int uEffBloomEnabled = -1;
    private static int uEffBloomThreshold = -1;
    private static int uEffBloomIntensity = -1;
    private static int uEffBloomRadius = -1;

    private static int uEffSharpenEnabled = -1;
    private static int uEffSharpenAmount = -1;

    private static int uEffPixelateEnabled = -1;
    private static int uEffPixelSize = -1;

    private static int uEffPosterizeEnabled = -1;
    private static int uEffPosterizeLevels = -1;

    private static int uEffNoiseEnabled = -1;
    private static int uEffNoiseAmount = -1;
    private static int uEffNoiseSpeed = -1;

    private static int uEffInvertEnabled = -1;
    private static int uEffInvertStrength = -1;

    private static int uEffMaskEnabled = -1;
    private static int uEffMaskType = -1;
    private static int uEffMaskPos = -1;
    private static int uEffMaskSize = -1;
    private static int uEffMaskRotation = -1;
    private static int uEffMaskFeather = -1;
    private static int uEffMaskOpacity = -1;
    private static int uEffMaskInvert = -1;

    // Offscreen Framebuffer Objects for multi-pass rendering
    private static int auxFbo = -1;
    /**
     * auxTexture and auxFbo receive the colour pass, effectTexture and effectFbo the effects pass;
     * blitFbo owns no texture and gets the frame texture attached as its draw target on each pass.
     */
    private static int auxTexture = -1;
    private static int effectFbo = -1;
    private static int effectTexture = -1;
    private static int blitFbo = -1;
    /**
     * Size the offscreen textures were last allocated at; 0 forces allocation on the first
     * ensureFboSize() call and again after destroy().
     */
    private static int currentWidth = 0;
    private static int currentHeight = 0;

    // Currently a no-op
    public static void captureWorldRenderContext(WorldRenderContext context) {}

    // -----------------------------------------------------------------------
    // Shader Initialization & Destruction
    // -----------------------------------------------------------------------

    private static boolean init()
    {
        // Called lazily from apply(), so the GL calls below run on the render thread with a
        // current OpenGL context.
        if (initialized) return true;
        // After one failure stay off rather than attempting the build again every frame.
        if (broken) return false;

        try
        {
            // Load shader code from JAR resources
            String vshSource = loadResource("assets/bbs_color_studio/shaders/screen_quad.vsh");
            // Both programs use the one vertex shader source; createProgram() compiles it
            // separately for each.
            String fshColor = loadResource("assets/bbs_color_studio/shaders/color_adjust.fsh");
            String fshEffects = loadResource("assets/bbs_color_studio/shaders/effects.fsh");

            // 1. Initialize Color Shader Program
            programColor = createProgram(vshSource, fshColor);
            uTexture = GL20.glGetUniformLocation(programColor, "u_Texture");
            uExposure = GL20.glGetUniformLocation(programColor, "u_Exposure");
            uBrightness = GL20.glGetUniformLocation(programColor, "u_Brightness");
            uContrast = GL20.glGetUniformLocation(programColor, "u_Contrast");
            uSaturation = GL20.glGetUniformLocation(programColor, "u_Saturation");
            uHue = GL20.glGetUniformLocation(programColor, "u_Hue");
            uLift = GL20.glGetUniformLocation(programColor, "u_Lift");
            uLiftY = GL20.glGetUniformLocation(programColor, "u_LiftY");
            uGamma = GL20.glGetUniformLocation(programColor, "u_Gamma");
            uGammaY = GL20.glGetUniformLocation(programColor, "u_GammaY");
            uGain = GL20.glGetUniformLocation(programColor, "u_Gain");
            uGainY = GL20.glGetUniformLocation(programColor, "u_GainY");
            uTemperature = GL20.glGetUniformLocation(programColor, "u_Temperature");
            uTint = GL20.glGetUniformLocation(programColor, "u_Tint");
            uVibrance = GL20.glGetUniformLocation(programColor, "u_Vibrance");
            
            // The bound comes from MIXER_NAMES so these lookups stay in step with uMixer and the
            // mixer arrays of ClipSettings.
            for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
            {
                uMixer[i] = GL20.glGetUniformLocation(programColor, "u_Mixer[" + i + "]");
            }
            
            uSelectiveEnabled = GL20.glGetUniformLocation(programColor, "u_SelectiveEnabled");
            uSelectiveHue = GL20.glGetUniformLocation(programColor, "u_SelectiveHue");
            uSelectiveRange = GL20.glGetUniformLocation(programColor, "u_SelectiveRange");
            uSelectiveSatMin = GL20.glGetUniformLocation(programColor, "u_SelectiveSatMin");
            uSelectiveLumMin = GL20.glGetUniformLocation(programColor, "u_SelectiveLumMin");
            uSelectiveLumMax = GL20.glGetUniformLocation(programColor, "u_SelectiveLumMax");
            uSelectiveSoftness = GL20.glGetUniformLocation(programColor, "u_SelectiveSoftness");
            
            uMaskEnabled = GL20.glGetUniformLocation(programColor, "u_MaskEnabled");
            uMaskType = GL20.glGetUniformLocation(programColor, "u_MaskType");
            uMaskPos = GL20.glGetUniformLocation(programColor, "u_MaskPos");
            uMaskSize = GL20.glGetUniformLocation(programColor, "u_MaskSize");
            uMaskRotation = GL20.glGetUniformLocation(programColor, "u_MaskRotation");
            uMaskFeather = GL20.glGetUniformLocation(programColor, "u_MaskFeather");
            uMaskOpacity = GL20.glGetUniformLocation(programColor, "u_MaskOpacity");
            uMaskInvert = GL20.glGetUniformLocation(programColor, "u_MaskInvert");
            
            uAspectRatio = GL20.glGetUniformLocation(programColor, "u_AspectRatio");
            
            uLutTexture = GL20.glGetUniformLocation(programColor, "u_LutTexture");
            uLutEnabled = GL20.glGetUniformLocation(programColor, "u_LutEnabled");
            uLutIntensity = GL20.glGetUniformLocation(programColor, "u_LutIntensity");
            uLutSize = GL20.glGetUniformLocation(programColor, "u_LutSize");

            // 2. Initialize Effects Shader Program
            programEffects = createProgram(vshSource, fshEffects);
            // Lookups against programEffects; a name the effects shader does not use stays at -1.
            uEffTexture = GL20.glGetUniformLocation(programEffects, "u_Texture");
            uEffOrigTexture = GL20.glGetUniformLocation(programEffects, "u_OrigTexture");
            uEffResolution = GL20.glGetUniformLocation(programEffects, "u_Resolution");
            uEffAspectRatio = GL20.glGetUniformLocation(programEffects, "u_AspectRatio");
            uEffTime = GL20.glGetUniformLocation(programEffects, "u_Time");

            uEffBlurEnabled = GL20.glGetUniformLocation(programEffects, "u_BlurEnabled");
            uEffBlurStrength = GL20.glGetUniformLocation(programEffects, "u_BlurStrength");
            uEffBlurRadius = GL20.glGetUniformLocation(programEffects, "u_BlurRadius");
            uEffBlurQuality = GL20.glGetUniformLocation(programEffects, "u_BlurQuality");

            uEffTiltShiftEnabled = GL20.glGetUniformLocation(programEffects, "u_TiltShiftEnabled");
            uEffTiltShiftAmount = GL20.glGetUniformLocation(programEffects, "u_TiltShiftAmount");
            uEffTiltShiftPos = GL20.glGetUniformLocation(programEffects, "u_TiltShiftPos");
            uEffTiltShiftWidth = GL20.glGetUniformLocation(programEffects, "u_TiltShiftWidth");
            uEffTiltShiftFalloff = GL20.glGetUniformLocation(programEffects, "u_TiltShiftFalloff");
            uEffTiltShiftAngle = GL20.glGetUniformLocation(programEffects, "u_TiltShiftAngle");

            uEffGlitchEnabled = GL20.glGetUniformLocation(programEffects, "u_GlitchEnabled");
            uEffGlitchIntensity = GL20.glGetUniformLocation(programEffects, "u_GlitchIntensity");
            uEffGlitchSpeed = GL20.glGetUniformLocation(programEffects, "u_GlitchSpeed");
            uEffGlitchRgbSplit = GL20.glGetUniformLocation(programEffects, "u_GlitchRgbSplit");
            uEffGlitchTearing = GL20.glGetUniformLocation(programEffects, "u_GlitchTearing");
            uEffGlitchBlock = GL20.glGetUniformLocation(programEffects, "u_GlitchBlock");
            uEffGlitchScanlines = GL20.glGetUniformLocation(programEffects, "u_GlitchScanlines");
            uEffGlitchSeed = GL20.glGetUniformLocation(programEffects, "u_GlitchSeed");

            uEffVhsEnabled = GL20.glGetUniformLocation(programEffects, "u_VhsEnabled");
            uEffVhsTapeDistortion = GL20.glGetUniformLocation(programEffects, "u_VhsTapeDistortion");
            uEffVhsStaticNoise = GL20.glGetUniformLocation(programEffects, "u_VhsStaticNoise");
            uEffVhsScanlines = GL20.glGetUniformLocation(programEffects, "u_VhsScanlines");
            uEffVhsRgbSplit = GL20.glGetUniformLocation(programEffects, "u_VhsRgbSplit");
            uEffVhsJitter = GL20.glGetUniformLocation(programEffects, "u_VhsJitter");
            uEffVhsIntensity = GL20.glGetUniformLocation(programEffects, "u_VhsIntensity");

            uEffChromaEnabled = GL20.glGetUniformLocation(programEffects, "u_ChromaEnabled");
            uEffChromaAmount = GL20.glGetUniformLocation(programEffects, "u_ChromaAmount");
            uEffChromaDirection = GL20.glGetUniformLocation(programEffects, "u_ChromaDirection");
            uEffChromaRadial = GL20.glGetUniformLocation(programEffects, "u_ChromaRadial");

            uEffGrainEnabled = GL20.glGetUniformLocation(programEffects, "u_GrainEnabled");
            uEffGrainIntensity = GL20.glGetUniformLocation(programEffects, "u_GrainIntensity");
            uEffGrainSize = GL20.glGetUniformLocation(programEffects, "u_GrainSize");
            uEffGrainSpeed = GL20.glGetUniformLocation(programEffects, "u_GrainSpeed");

            uEffVignetteEnabled = GL20.glGetUniformLocation(programEffects, "u_VignetteEnabled");
            uEffVignetteIntensity = GL20.glGetUniformLocation(programEffects, "u_VignetteIntensity");
            uEffVignetteRadius = GL20.glGetUniformLocation(programEffects, "u_VignetteRadius");
            uEffVignetteSoftness = GL20.glGetUniformLocation(programEffects, "u_VignetteSoftness");

            uEffBloomEnabled = GL20.glGetUniformLocation(programEffects, "u_BloomEnabled");
            uEffBloomThreshold = GL20.glGetUniformLocation(programEffects, "u_BloomThreshold");
            uEffBloomIntensity = GL20.glGetUniformLocation(programEffects, "u_BloomIntensity");
            uEffBloomRadius = GL20.glGetUniformLocation(programEffects, "u_BloomRadius");

            uEffSharpenEnabled = GL20.glGetUniformLocation(programEffects, "u_SharpenEnabled");
            uEffSharpenAmount = GL20.glGetUniformLocation(programEffects, "u_SharpenAmount");

            uEffPixelateEnabled = GL20.glGetUniformLocation(programEffects, "u_PixelateEnabled");
            uEffPixelSize = GL20.glGetUniformLocation(programEffects, "u_PixelSize");

            uEffPosterizeEnabled = GL20.glGetUniformLocation(programEffects, "u_PosterizeEnabled");
            uEffPosterizeLevels = GL20.glGetUniformLocation(programEffects, "u_PosterizeLevels");

            uEffNoiseEnabled = GL20.glGetUniformLocation(programEffects, "u_NoiseEnabled");
            uEffNoiseAmount = GL20.glGetUniformLocation(programEffects, "u_NoiseAmount");
            uEffNoiseSpeed = GL20.glGetUniformLocation(programEffects, "u_NoiseSpeed");

            uEffInvertEnabled = GL20.glGetUniformLocation(programEffects, "u_InvertEnabled");
            uEffInvertStrength = GL20.glGetUniformLocation(programEffects, "u_InvertStrength");

            uEffMaskEnabled = GL20.glGetUniformLocation(programEffects, "u_MaskEnabled");
            uEffMaskType = GL20.glGetUniformLocation(programEffects, "u_MaskType");
            uEffMaskPos = GL20.glGetUniformLocation(programEffects, "u_MaskPos");
            uEffMaskSize = GL20.glGetUniformLocation(programEffects, "u_MaskSize");
            uEffMaskRotation = GL20.glGetUniformLocation(programEffects, "u_MaskRotation");
            uEffMaskFeather = GL20.glGetUniformLocation(programEffects, "u_MaskFeather");
            uEffMaskOpacity = GL20.glGetUniformLocation(programEffects, "u_MaskOpacity");
            uEffMaskInvert = GL20.glGetUniformLocation(programEffects, "u_MaskInvert");

            // The quad is built after both programs exist because setupAttribs() reads attribute
            // locations from programColor.
            setupQuad();

            // Reached only when every step above succeeded; any exception skips it and lands in
            // the catch.
            initialized = true;
            LOGGER.info("[BBS Color Studio] Dual shader backend (Grading + Effects) initialized successfully.");
            return true;
        }
        catch (Exception e)
        {
            LOGGER.error("[BBS Color Studio] Failed to initialize shader backend", e);
            // Setting broken before destroy() stops later frames from retrying; destroy() deletes
            // whichever handles were already created, leaves -1 in the rest and resets
            // initialized.
            broken = true;
            destroy();
            return false;
        }
    }

    /**
     * Uploads QUAD_DATA: four vertices of clip-space x,y followed by texture u,v, drawn as a
     * triangle strip so corner (-1,-1) maps to UV (0,0) and (1,1) to UV (1,1), covering the whole
     * viewport.
     */
    private static void setupQuad()
    {
        vao = GL30.glGenVertexArrays();
        vbo = GL15.glGenBuffers();

        GL30.glBindVertexArray(vao);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        
        // 16 floats times 4 bytes gives 64 bytes in native byte order, as LWJGL passes direct
        // buffers to OpenGL; flip() sets position 0 and limit 16 so glBufferData uploads all of
        // it.
        FloatBuffer buffer = ByteBuffer.allocateDirect(QUAD_DATA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(QUAD_DATA).flip();
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);

        // Setup vertex attributes for color shader
        setupAttribs(programColor);

        // The VAO is unbound first; the attribute pointers already captured vbo, so unbinding the
        // array buffer afterwards leaves the recorded layout intact.
        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Binds Position and UV of prog to the currently bound VAO and VBO. Each vertex is 16 bytes (4
     * floats): Position reads 2 floats at offset 0 and UV 2 floats at offset 8. An attribute the
     * shader does not have returns location -1 and is skipped.
     */
    private static void setupAttribs(int prog)
    {
        int posAttr = GL20.glGetAttribLocation(prog, "Position");
        if (posAttr != -1)
        {
            GL20.glEnableVertexAttribArray(posAttr);
            GL20.glVertexAttribPointer(posAttr, 2, GL11.GL_FLOAT, false, 16, 0L);
        }

        int uvAttr = GL20.glGetAttribLocation(prog, "UV");
        if (uvAttr != -1)
        {
            GL20.glEnableVertexAttribArray(uvAttr);
            GL20.glVertexAttribPointer(uvAttr, 2, GL11.GL_FLOAT, false, 16, 8L);
        }
    }

    /**
     * Creates the two render targets and the blit framebuffer on first use, then reallocates
     * texture storage only when the size differs from the last call, e.g. 1920x1080 after
     * 1280x720. Returns false when either framebuffer is incomplete, and apply() then skips the
     * frame.
     */
    private static boolean ensureFboSize(int width, int height)
    {
        // auxTexture at -1 marks that none of these handles exist yet; they are created together
        // here and deleted together in destroy().
        if (auxTexture == -1)
        {
            auxTexture = GlStateManager._genTexture();
            auxFbo = GL30.glGenFramebuffers();

            effectTexture = GlStateManager._genTexture();
            effectFbo = GL30.glGenFramebuffers();

            blitFbo = GL30.glGenFramebuffers();
        }

        // Same size as the previous frame: the existing storage is reused instead of being
        // reallocated each frame.
        if (currentWidth == width && currentHeight == height)
        {
            return true;
        }

        // Recorded before allocation so the size check above matches on the next call.
        currentWidth = width;
        currentHeight = height;

        // Allocate Auxiliary texture/FBO
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, auxTexture);
        // Null data only reserves storage; GL_RGB8 has no alpha channel, and linear filtering with
        // edge clamping governs how the effects pass samples this texture.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB8, width, height, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, auxFbo);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, auxTexture, 0);
        // Checked while this framebuffer is still bound, since glCheckFramebufferStatus reports on
        // the current binding.
        int status1 = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);

        // Allocate Effect Pass texture/FBO
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, effectTexture);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB8, width, height, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, effectFbo);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, effectTexture, 0);
        int status2 = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);

        // Back to the default framebuffer; apply() binds its own targets later and restores the
        // caller's bindings at the end.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        
        if (status1 != GL30.GL_FRAMEBUFFER_COMPLETE || status2 != GL30.GL_FRAMEBUFFER_COMPLETE)
        {
            LOGGER.error("[BBS Color Studio] Framebuffer allocation incomplete (status1={}, status2={})", status1, status2);
            return false;
        }

        return true;
    }

    // -----------------------------------------------------------------------
    // Timeline scanning + per-clip evaluation
    // -----------------------------------------------------------------------

    /** A fully-evaluated set of color/effects parameters for one clip at one tick. */
    public static class ClipSettings
    {
        // Local tick for time-dependent effects
        public float localTick = 0f;

        /**
         * Field defaults are the neutral values, additive terms 0 and multiplicative terms 1, so a
         * fresh instance changes nothing and isDefault() tests against these same values.
         */
        public float exposure = 0;
        public float brightness = 0;
        public float contrast = 1;
        public float saturation = 1;
        public float hue = 0;

        public float temperature = 0;
        public float tint = 0;
        public float vibrance = 0;

        /**
         * Lift, gamma and gain each hold an RGB triple plus a Y term, uploaded as one vec3 and one
         * float per group.
         */
        public float liftR = 0, liftG = 0, liftB = 0, liftY = 0;
        public float gammaR = 1, gammaG = 1, gammaB = 1, gammaY = 1;
        public float gainR = 1, gainG = 1, gainB = 1, gainY = 1;

        /**
         * One slot per mixer range, matching uMixer. Indices line up with
         * ColorAdjustmentClip.MIXER_DEFAULT_CENTERS.
         */
        public float[] mixerHue = new float[ColorAdjustmentClip.MIXER_NAMES.length];
        public float[] mixerSat = new float[ColorAdjustmentClip.MIXER_NAMES.length];
        public float[] mixerLight = new float[ColorAdjustmentClip.MIXER_NAMES.length];

        /**
         * evaluateClip() copies the selective-colour values without scaling them by the envelope
         * factor; they are filled only when the clip's selective toggle is on.
         */
        public boolean selectiveEnabled = false;
        public float selectiveHue = 0;
        public float selectiveRange = 30;
        public float selectiveSatMin = 0;
        public float selectiveLumMin = 0;
        public float selectiveLumMax = 1;
        public float selectiveSoftness = 0.2f;

        public boolean lutEnabled = false;
        public String lutPath = "";
        public float lutIntensity = 1;
        /**
         * Resolved from lutPath by LutTexture.getByPath(); when that returns null, evaluateClip()
         * switches lutEnabled back off.
         */
        public LutTexture lutTexture = null;

        public boolean maskEnabled = false;
        /**
         * Type 0 means no mask: evaluateClip() turns the mask on only for a type above 0.
         */
        public int maskType = 0;
        public float maskPosX = 0.5f, maskPosY = 0.5f;
        public float maskSizeX = 0.5f, maskSizeY = 0.5f;
        public float maskRotation = 0f;
        public float maskFeather = 0.2f;
        public float maskOpacity = 1.0f;
        public boolean maskInvert = false;

        // Post-processing effects
        public boolean blurEnabled = false;
        public float blurStrength = 0;
        public float blurRadius = 5;
        public int blurQuality = 2;

        public boolean tiltShiftEnabled = false;
        public float tiltShiftAmount = 3;
        public float tiltShiftPosX = 0.5f;
        public float tiltShiftPosY = 0.5f;
        public float tiltShiftWidth = 0.3f;
        public float tiltShiftFalloff = 0.2f;
        public float tiltShiftAngle = 0;

        public boolean glitchEnabled = false;
        public float glitchIntensity = 0.3f;
        public float glitchSpeed = 1.0f;
        public float glitchRgbSplit = 0.02f;
        public float glitchTearing = 0.3f;
        public float glitchBlock = 0.2f;
        public float glitchScanlines = 0.2f;
        public float glitchSeed = 0;

        public boolean vhsEnabled = false;
        public float vhsTapeDistortion = 0.3f;
        public float vhsStaticNoise = 0.2f;
        public float vhsScanlines = 0.3f;
        public float vhsRgbSplit = 0.015f;
        public float vhsJitter = 0.2f;
        public float vhsIntensity = 0.5f;

        public boolean chromaEnabled = false;
        public float chromaAmount = 0.01f;
        public float chromaDirection = 0;
        public boolean chromaRadial = true;

        public boolean grainEnabled = false;
        public float grainIntensity = 0.2f;
        public float grainSize = 1.0f;
        public float grainSpeed = 1.0f;

        public boolean vignetteEnabled = false;
        public float vignetteIntensity = 0.4f;
        public float vignetteRadius = 0.8f;
        public float vignetteSoftness = 0.4f;

        public boolean bloomEnabled = false;
        public float bloomThreshold = 0.7f;
        public float bloomIntensity = 0.5f;
        public float bloomRadius = 8.0f;

        public boolean sharpenEnabled = false;
        public float sharpenAmount = 0.5f;

        public boolean pixelateEnabled = false;
        public float pixelSize = 8.0f;

        public boolean posterizeEnabled = false;
        public float posterizeLevels = 8.0f;

        public boolean noiseEnabled = false;
        public float noiseAmount = 0.2f;
        public float noiseSpeed = 1.0f;

        public boolean invertEnabled = false;
        public float invertStrength = 1.0f;

        /**
         * True when any of the thirteen effect toggles is set; apply() then takes the two-program
         * path, otherwise it draws a single colour pass. Mask and LUT settings do not count here.
         */
        public boolean hasEffects()
        {
            return blurEnabled || tiltShiftEnabled || glitchEnabled || vhsEnabled || chromaEnabled ||
                   grainEnabled || vignetteEnabled || bloomEnabled || sharpenEnabled || pixelateEnabled ||
                   posterizeEnabled || noiseEnabled || invertEnabled;
        }

        /**
         * Returns true if this clip produces the identity transform (no visible change),
         * so it can be skipped without an FBO round-trip.
         */
        public boolean isDefault()
        {
            // Any effect or an active LUT rules out skipping, whatever the numeric fields hold.
            if (hasEffects() || lutEnabled) return false;

            // Each value must lie within 0.001 of its neutral value; contrast 1.0004 counts as
            // default, contrast 1.002 does not.
            boolean baseDefault = Math.abs(exposure) < 0.001f && Math.abs(brightness) < 0.001f && Math.abs(contrast - 1) < 0.001f && Math.abs(saturation - 1) < 0.001f && Math.abs(hue) < 0.001f &&
                   Math.abs(temperature) < 0.001f && Math.abs(tint) < 0.001f && Math.abs(vibrance) < 0.001f &&
                   Math.abs(liftR) < 0.001f && Math.abs(liftG) < 0.001f && Math.abs(liftB) < 0.001f && Math.abs(liftY) < 0.001f &&
                   Math.abs(gammaR - 1) < 0.001f && Math.abs(gammaG - 1) < 0.001f && Math.abs(gammaB - 1) < 0.001f && Math.abs(gammaY - 1) < 0.001f &&
                   Math.abs(gainR - 1) < 0.001f && Math.abs(gainG - 1) < 0.001f && Math.abs(gainB - 1) < 0.001f && Math.abs(gainY - 1) < 0.001f;
            
            if (!baseDefault) return false;

            // Mixer offsets are neutral at 0 for hue, saturation and lightness alike.
            for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
            {
                if (Math.abs(mixerHue[i]) > 0.001f || Math.abs(mixerSat[i]) > 0.001f || Math.abs(mixerLight[i]) > 0.001f)
                {
                    return false;
                }
            }
            return true;
        }
    }

    /** Representing the active timeline and tick cursor being played/scrubbed in the UI. */
    public static class TimelineContext
    {
        /**
         * The film whose camera clip list is scanned, and the playhead in ticks, which may be
         * fractional.
         */
        public Film film;
        public float tick;
    }

    /**
     * Attempts to find the active Film and its playhead cursor (tick).
     */
    public static TimelineContext getTimelineContext()
    {
        // The film stays null unless one of the two sources below supplies it, and a null film
        // ends in a null result.
        Film activeFilm = null;
        float currentTick = 0f;

        // 1. Check if active UIFilmPanel is in focus or playing
        UIBaseMenu currentMenu = UIScreen.getCurrentMenu();
        // First source: the dashboard's open film panel, which takes priority over any camera
        // controller.
        if (currentMenu instanceof UIDashboard)
        {
            UIDashboard dashboard = (UIDashboard) currentMenu;
            if (dashboard.getPanels().panel instanceof UIFilmPanel)
            {
                UIFilmPanel filmPanel = (UIFilmPanel) dashboard.getPanels().panel;
                activeFilm = filmPanel.getData();

                // Only a running runner gets the cursor interpolated with the transition value; a
                // paused runner or none at all uses the plain cursor, so a scrubbed frame is not
                // shifted.
                if (filmPanel.getRunner() != null)
                {
                    float transition = class_310.method_1551().method_1488();
                    if (filmPanel.getRunner().isRunning())
                    {
                        currentTick = filmPanel.getCursor(transition);
                    }
                    else
                    {
                        currentTick = filmPanel.getCursor();
                    }
                }
                else
                {
                    currentTick = filmPanel.getCursor();
                }
            }
        }

        // 2. Fallback: Check BBS active camera controller
        if (activeFilm == null)
        {
            // Second source: the camera controller in use, taken only when it is a
            // PlayCameraController.
            ICameraController current = BBSModClient.getCameraController().getCurrent();
            if (current instanceof PlayCameraController)
            {
                PlayCameraController play = (PlayCameraController) current;
                float transition = class_310.method_1551().method_1488();
                // The tick is the controller's whole ticks plus the transition value, e.g. 120 +
                // 0.25 = 120.25.
                currentTick = play.getContext().ticks + transition;

                // Match Film from BBS active film controllers
                for (BaseFilmController fc : BBSModClient.getFilms().getControllers())
                {
                    // Matched by reference: the film whose camera clip list is the very object the
                    // controller plays; the first match ends the search.
                    if (fc.film != null && fc.film.camera == play.getContext().clips)
                    {
                        activeFilm = fc.film;
                        break;
                    }
                }
            }
        }

        // With no film from either source there are no timeline passes; resolvePasses() then keeps
        // at most the global pass.
        if (activeFilm == null)
        {
            return null;
        }

        TimelineContext ctx = new TimelineContext();
        ctx.film = activeFilm;
        ctx.tick = currentTick;
        return ctx;
    }

    /**
     * Builds the settings of one clip at a global tick, weighted by the clip's envelope. Returns
     * null when the envelope factor is 0 or below, so a clip outside its fade contributes no pass.
     */
    public static ClipSettings evaluateClip(ColorAdjustmentClip colorClip, float currentTick, Film film)
    {
        // Clip-relative time: a clip starting at tick 100 evaluated at 130.5 gets localTick 30.5;
        // every getter and the effects time use this value.
        float localTick = currentTick - colorClip.tick.get();
        // factorEnabled receives the clip duration and local time; the returned weight scales the
        // clip's adjustments below, with 1 meaning full strength.
        float factor = colorClip.envelope.factorEnabled(colorClip.duration.get(), localTick);
        if (factor <= 0f) return null;

        ClipSettings s = new ClipSettings();
        s.localTick = localTick;

        // Additive values scale towards 0: exposure 2 at factor 0.5 becomes 1.
        s.exposure = colorClip.getExposure(localTick) * factor;
        s.brightness = colorClip.getBrightness(localTick) * factor;
        // Multiplicative values blend towards 1 instead of 0: contrast 1.5 at factor 0.5 becomes 1
        // + 0.5 x 0.5 = 1.25, and any contrast at factor 0 would give 1.
        s.contrast = 1f + (colorClip.getContrast(localTick) - 1f) * factor;
        s.saturation = 1f + (colorClip.getSaturation(localTick) - 1f) * factor;
        s.hue = colorClip.getHue(localTick) * factor;

        s.temperature = colorClip.getTemperature(localTick) * factor;
        s.tint = colorClip.getTint(localTick) * factor;
        s.vibrance = colorClip.getVibrance(localTick) * factor;

        s.liftR = colorClip.getLiftR(localTick) * factor;
        s.liftG = colorClip.getLiftG(localTick) * factor;
        s.liftB = colorClip.getLiftB(localTick) * factor;
        s.liftY = colorClip.getLiftY(localTick) * factor;

        s.gammaR = 1f + (colorClip.getGammaR(localTick) - 1f) * factor;
        s.gammaG = 1f + (colorClip.getGammaG(localTick) - 1f) * factor;
        s.gammaB = 1f + (colorClip.getGammaB(localTick) - 1f) * factor;
        s.gammaY = 1f + (colorClip.getGammaY(localTick) - 1f) * factor;

        s.gainR = 1f + (colorClip.getGainR(localTick) - 1f) * factor;
        s.gainG = 1f + (colorClip.getGainG(localTick) - 1f) * factor;
        s.gainB = 1f + (colorClip.getGainB(localTick) - 1f) * factor;
        s.gainY = 1f + (colorClip.getGainY(localTick) - 1f) * factor;

        // Mixer offsets are additive, so each scales towards 0 with the factor.
        for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
        {
            s.mixerHue[i] = colorClip.getMixerHue(i, localTick) * factor;
            s.mixerSat[i] = colorClip.getMixerSat(i, localTick) * factor;
            s.mixerLight[i] = colorClip.getMixerLight(i, localTick) * factor;
        }

        // Toggles are read as they are: a group left off keeps the field defaults, which the
        // shaders still receive alongside an enable flag of 0.
        if (colorClip.selectiveEnabled.get())
        {
            s.selectiveEnabled = true;
            s.selectiveHue = colorClip.getSelectiveHue(localTick);
            s.selectiveRange = colorClip.getSelectiveRange(localTick);
            s.selectiveSatMin = colorClip.getSelectiveSatMin(localTick);
            s.selectiveLumMin = colorClip.getSelectiveLumMin(localTick);
            s.selectiveLumMax = colorClip.getSelectiveLumMax(localTick);
            s.selectiveSoftness = colorClip.getSelectiveSoftness(localTick);
        }

        if (colorClip.lutEnabled.get())
        {
            s.lutEnabled = true;
            s.lutPath = colorClip.lutPath.get();
            s.lutIntensity = colorClip.getLutIntensity(localTick) * factor;
            // A path that does not resolve to a loaded LUT texture turns the LUT off for this
            // frame.
            s.lutTexture = LutTexture.getByPath(s.lutPath);
            if (s.lutTexture == null)
            {
                s.lutEnabled = false;
            }
        }

        // A mask needs both its toggle and a type above 0. Only opacity is scaled by the factor,
        // so a fading clip weakens the masked region without moving or resizing it.
        if (colorClip.maskEnabled.get() && colorClip.maskType.get() > 0)
        {
            s.maskEnabled = true;
            s.maskType = colorClip.maskType.get();
            s.maskPosX = colorClip.getMaskPosX(localTick);
            s.maskPosY = colorClip.getMaskPosY(localTick);
            s.maskSizeX = colorClip.getMaskSizeX(localTick);
            s.maskSizeY = colorClip.getMaskSizeY(localTick);
            s.maskRotation = colorClip.getMaskRotation(localTick);
            s.maskFeather = colorClip.getMaskFeather(localTick);
            s.maskOpacity = colorClip.getMaskOpacity(localTick) * factor;
            s.maskInvert = colorClip.maskInvert.get();
        }
        else
        {
            // Restores the field defaults explicitly, keeping every mask field neutral whenever
            // the mask is off.
            s.maskEnabled = false;
            s.maskType = 0;
            s.maskPosX = 0.5f; s.maskPosY = 0.5f;
            s.maskSizeX = 0.5f; s.maskSizeY = 0.5f;
            s.maskRotation = 0f;
            s.maskFeather = 0.2f;
            s.maskOpacity = 1.0f;
            s.maskInvert = false;
        }

        // Post-processing effects
        if (colorClip.blurEnabled.get())
        {
            s.blurEnabled = true;
            // Across the effects below, values named strength, amount or intensity are scaled by
            // the factor; radius, position, speed, split, seed, pixel size and posterize levels
            // are taken as evaluated.
            s.blurStrength = colorClip.getBlurStrength(localTick) * factor;
            s.blurRadius = colorClip.getBlurRadius(localTick);
            s.blurQuality = colorClip.blurQuality.get();
        }

        if (colorClip.tiltShiftEnabled.get())
        {
            s.tiltShiftEnabled = true;
            s.tiltShiftAmount = colorClip.getTiltShiftAmount(localTick) * factor;
            s.tiltShiftPosX = colorClip.getTiltShiftPosX(localTick);
            s.tiltShiftPosY = colorClip.getTiltShiftPosY(localTick);
            s.tiltShiftWidth = colorClip.getTiltShiftWidth(localTick);
            s.tiltShiftFalloff = colorClip.getTiltShiftFalloff(localTick);
            s.tiltShiftAngle = colorClip.getTiltShiftAngle(localTick);
        }

        if (colorClip.glitchEnabled.get())
        {
            s.glitchEnabled = true;
            s.glitchIntensity = colorClip.getGlitchIntensity(localTick) * factor;
            s.glitchSpeed = colorClip.getGlitchSpeed(localTick);
            s.glitchRgbSplit = colorClip.getGlitchRgbSplit(localTick);
            s.glitchTearing = colorClip.getGlitchTearing(localTick);
            s.glitchBlock = colorClip.getGlitchBlock(localTick);
            s.glitchScanlines = colorClip.getGlitchScanlines(localTick);
            // The seed is a plain property, not evaluated at localTick.
            s.glitchSeed = colorClip.glitchSeed.get();
        }

        if (colorClip.vhsEnabled.get())
        {
            s.vhsEnabled = true;
            s.vhsTapeDistortion = colorClip.getVhsTapeDistortion(localTick);
            s.vhsStaticNoise = colorClip.getVhsStaticNoise(localTick);
            s.vhsScanlines = colorClip.getVhsScanlines(localTick);
            s.vhsRgbSplit = colorClip.getVhsRgbSplit(localTick);
            s.vhsJitter = colorClip.getVhsJitter(localTick);
            s.vhsIntensity = colorClip.getVhsIntensity(localTick) * factor;
        }

        if (colorClip.chromaEnabled.get())
        {
            s.chromaEnabled = true;
            s.chromaAmount = colorClip.getChromaAmount(localTick) * factor;
            s.chromaDirection = colorClip.getChromaDirection(localTick);
            s.chromaRadial = colorClip.chromaRadial.get();
        }

        if (colorClip.grainEnabled.get())
        {
            s.grainEnabled = true;
            s.grainIntensity = colorClip.getGrainIntensity(localTick) * factor;
            s.grainSize = colorClip.getGrainSize(localTick);
            s.grainSpeed = colorClip.getGrainSpeed(localTick);
        }

        if (colorClip.vignetteEnabled.get())
        {
            s.vignetteEnabled = true;
            s.vignetteIntensity = colorClip.getVignetteIntensity(localTick) * factor;
            s.vignetteRadius = colorClip.getVignetteRadius(localTick);
            s.vignetteSoftness = colorClip.getVignetteSoftness(localTick);
        }

        if (colorClip.bloomEnabled.get())
        {
            s.bloomEnabled = true;
            s.bloomThreshold = colorClip.getBloomThreshold(localTick);
            s.bloomIntensity = colorClip.getBloomIntensity(localTick) * factor;
            s.bloomRadius = colorClip.getBloomRadius(localTick);
        }

        if (colorClip.sharpenEnabled.get())
        {
            s.sharpenEnabled = true;
            s.sharpenAmount = colorClip.getSharpenAmount(localTick) * factor;
        }

        if (colorClip.pixelateEnabled.get())
        {
            s.pixelateEnabled = true;
            s.pixelSize = colorClip.getPixelSize(localTick);
        }

        if (colorClip.posterizeEnabled.get())
        {
            s.posterizeEnabled = true;
            s.posterizeLevels = colorClip.getPosterizeLevels(localTick);
        }

        if (colorClip.noiseEnabled.get())
        {
            s.noiseEnabled = true;
            s.noiseAmount = colorClip.getNoiseAmount(localTick) * factor;
            s.noiseSpeed = colorClip.getNoiseSpeed(localTick);
        }

        if (colorClip.invertEnabled.get())
        {
            s.invertEnabled = true;
            s.invertStrength = colorClip.getInvertStrength(localTick) * factor;
        }

        return s;
    }

    /**
     * Builds the ordered pass list for the current frame; an empty list makes apply() return
     * before touching GL. Order matters because each pass reads the output of the one before.
     */
    public static List<ClipSettings> resolvePasses()
    {
        List<ClipSettings> passes = new ArrayList<ClipSettings>();

        // 1. Start with the global ColorStudioSettings if non-identity
        if (!ColorStudioSettings.isDefault())
        {
            // Only the five basic controls come from the global settings; every other field keeps
            // its neutral default.
            ClipSettings global = new ClipSettings();
            global.exposure = ColorStudioSettings.getExposure();
            global.brightness = ColorStudioSettings.getBrightness();
            global.contrast = ColorStudioSettings.getContrast();
            global.saturation = ColorStudioSettings.getSaturation();
            global.hue = ColorStudioSettings.getHue();
            passes.add(global);
        }

        // 2. Scan the timeline for ColorAdjustmentClips & their effects
        TimelineContext ctx = getTimelineContext();
        // A film without a camera clip list yields no timeline passes.
        if (ctx != null && ctx.film.camera != null)
        {
            // Clips are looked up at the whole tick, e.g. 130.7 becomes 130, while evaluateClip()
            // still receives the fractional tick.
            int tickInt = (int) ctx.tick;
            List<Clip> clips = ctx.film.camera.getClips(tickInt);
            
            List<ColorAdjustmentClip> colorClips = new ArrayList<ColorAdjustmentClip>();
            for (Clip c : clips)
            {
                if (c instanceof ColorAdjustmentClip)
                {
                    ColorAdjustmentClip cac = (ColorAdjustmentClip) c;
                    if (cac.enabled.get())
                    {
                        colorClips.add(cac);
                    }
                }
            }

            // Sort clips by layer to apply bottom-up
            colorClips.sort(Comparator.comparingInt(c -> c.layer.get()));

            // After the sort lower layers come first; List.sort is stable, so clips sharing a
            // layer keep the order getClips returned.
            for (ColorAdjustmentClip cac : colorClips)
            {
                ClipSettings s = evaluateClip(cac, ctx.tick, ctx.film);
                // Clips that are fully faded out (null) or neutral are dropped, saving a render
                // and blit round trip.
                if (s != null && !s.isDefault())
                {
                    passes.add(s);
                }
            }
        }

        return passes;
    }

    // -----------------------------------------------------------------------
    // Post-processing application
    // -----------------------------------------------------------------------

    private static void uploadColorUniforms(ClipSettings settings, boolean enableMask)
    {
        // Writes to whichever program is current, so callers bind programColor first. With
        // enableMask false the mask is only switched off here, for the path where the effects
        // program takes the mask values.
        GL20.glUniform1f(uExposure, settings.exposure);
        GL20.glUniform1f(uBrightness, settings.brightness);
        GL20.glUniform1f(uContrast, settings.contrast);
        GL20.glUniform1f(uSaturation, settings.saturation);
        GL20.glUniform1f(uHue, settings.hue);

        // Lift, gamma and gain each go up as an RGB vec3 plus a separate Y float.
        GL20.glUniform3f(uLift, settings.liftR, settings.liftG, settings.liftB);
        GL20.glUniform1f(uLiftY, settings.liftY);
        GL20.glUniform3f(uGamma, settings.gammaR, settings.gammaG, settings.gammaB);
        GL20.glUniform1f(uGammaY, settings.gammaY);
        GL20.glUniform3f(uGain, settings.gainR, settings.gainG, settings.gainB);
        GL20.glUniform1f(uGainY, settings.gainY);

        GL20.glUniform1f(uTemperature, settings.temperature);
        GL20.glUniform1f(uTint, settings.tint);
        GL20.glUniform1f(uVibrance, settings.vibrance);

        // Mixer ranges
        for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
        {
            // Each mixer slot packs its hue, saturation and lightness offsets into one vec3 at the
            // location found for u_Mixer[i].
            GL20.glUniform3f(uMixer[i], settings.mixerHue[i], settings.mixerSat[i], settings.mixerLight[i]);
        }

        // Selective color
        GL20.glUniform1i(uSelectiveEnabled, settings.selectiveEnabled ? 1 : 0);
        GL20.glUniform1f(uSelectiveHue, settings.selectiveHue);
        GL20.glUniform1f(uSelectiveRange, settings.selectiveRange);
        GL20.glUniform1f(uSelectiveSatMin, settings.selectiveSatMin);
        GL20.glUniform1f(uSelectiveLumMin, settings.selectiveLumMin);
        GL20.glUniform1f(uSelectiveLumMax, settings.selectiveLumMax);
        GL20.glUniform1f(uSelectiveSoftness, settings.selectiveSoftness);

        // Layer mask
        if (enableMask)
        {
            GL20.glUniform1i(uMaskEnabled, settings.maskEnabled ? 1 : 0);
            GL20.glUniform1i(uMaskType, settings.maskType);
            GL20.glUniform2f(uMaskPos, settings.maskPosX, settings.maskPosY);
            GL20.glUniform2f(uMaskSize, settings.maskSizeX, settings.maskSizeY);
            GL20.glUniform1f(uMaskRotation, settings.maskRotation);
            GL20.glUniform1f(uMaskFeather, settings.maskFeather);
            GL20.glUniform1f(uMaskOpacity, settings.maskOpacity);
            GL20.glUniform1i(uMaskInvert, settings.maskInvert ? 1 : 0);
        }
        else
        {
            // Only enable and type are cleared; the other mask uniforms keep whatever was last
            // uploaded, since a program retains uniform values between draws.
            GL20.glUniform1i(uMaskEnabled, 0);
            GL20.glUniform1i(uMaskType, 0);
        }

        // LUT
        if (settings.lutEnabled && settings.lutTexture != null)
        {
            // The LUT goes to texture unit 1 and its sampler is pointed at that unit, while unit 0
            // carries the frame.
            GL20.glUniform1i(uLutEnabled, 1);
            GL20.glUniform1f(uLutIntensity, settings.lutIntensity);
            GL20.glUniform1f(uLutSize, settings.lutTexture.getSize());
            settings.lutTexture.bind(1);
            GL20.glUniform1i(uLutTexture, 1);
        }
        else
        {
            GL20.glUniform1i(uLutEnabled, 0);
            GL20.glUniform1f(uLutIntensity, 0.0f);
            // A non-zero size is sent even while the LUT is off, together with intensity 0.
            GL20.glUniform1f(uLutSize, 2.0f);
            // Bind identity texture just in case to avoid accessing uninitialized sampler
            LutTexture.getIdentity().bind(1);
            GL20.glUniform1i(uLutTexture, 1);
        }
    }

    /**
     * Writes to the current program, so callers bind programEffects first. Time is localTick
     * divided by 20, e.g. localTick 30 gives 1.5, so animated effects restart with each clip;
     * aspect ratio for 1920x1080 is 1.7778.
     */
    private static void uploadEffectsUniforms(ClipSettings settings, int w, int h)
    {
        GL20.glUniform2f(uEffResolution, w, h);
        GL20.glUniform1f(uEffAspectRatio, (float) w / (float) h);
        GL20.glUniform1f(uEffTime, settings.localTick / 20.0f);

        // Blur
        GL20.glUniform1i(uEffBlurEnabled, settings.blurEnabled ? 1 : 0);
        GL20.glUniform1f(uEffBlurStrength, settings.blurStrength);
        GL20.glUniform1f(uEffBlurRadius, settings.blurRadius);
        GL20.glUniform1i(uEffBlurQuality, settings.blurQuality);

        // Tilt-Shift
        GL20.glUniform1i(uEffTiltShiftEnabled, settings.tiltShiftEnabled ? 1 : 0);
        GL20.glUniform1f(uEffTiltShiftAmount, settings.tiltShiftAmount);
        GL20.glUniform2f(uEffTiltShiftPos, settings.tiltShiftPosX, settings.tiltShiftPosY);
        GL20.glUniform1f(uEffTiltShiftWidth, settings.tiltShiftWidth);
        GL20.glUniform1f(uEffTiltShiftFalloff, settings.tiltShiftFalloff);
        GL20.glUniform1f(uEffTiltShiftAngle, settings.tiltShiftAngle);

        // Glitch
        GL20.glUniform1i(uEffGlitchEnabled, settings.glitchEnabled ? 1 : 0);
        GL20.glUniform1f(uEffGlitchIntensity, settings.glitchIntensity);
        GL20.glUniform1f(uEffGlitchSpeed, settings.glitchSpeed);
        GL20.glUniform1f(uEffGlitchRgbSplit, settings.glitchRgbSplit);
        GL20.glUniform1f(uEffGlitchTearing, settings.glitchTearing);
        GL20.glUniform1f(uEffGlitchBlock, settings.glitchBlock);
        GL20.glUniform1f(uEffGlitchScanlines, settings.glitchScanlines);
        GL20.glUniform1f(uEffGlitchSeed, settings.glitchSeed);

        // VHS
        GL20.glUniform1i(uEffVhsEnabled, settings.vhsEnabled ? 1 : 0);
        GL20.glUniform1f(uEffVhsTapeDistortion, settings.vhsTapeDistortion);
        GL20.glUniform1f(uEffVhsStaticNoise, settings.vhsStaticNoise);
        GL20.glUniform1f(uEffVhsScanlines, settings.vhsScanlines);
        GL20.glUniform1f(uEffVhsRgbSplit, settings.vhsRgbSplit);
        GL20.glUniform1f(uEffVhsJitter, settings.vhsJitter);
        GL20.glUniform1f(uEffVhsIntensity, settings.vhsIntensity);

        // Chromatic Aberration
        GL20.glUniform1i(uEffChromaEnabled, settings.chromaEnabled ? 1 : 0);
        GL20.glUniform1f(uEffChromaAmount, settings.chromaAmount);
        GL20.glUniform1f(uEffChromaDirection, settings.chromaDirection);
        GL20.glUniform1i(uEffChromaRadial, settings.chromaRadial ? 1 : 0);

        // Film Grain
        GL20.glUniform1i(uEffGrainEnabled, settings.grainEnabled ? 1 : 0);
        GL20.glUniform1f(uEffGrainIntensity, settings.grainIntensity);
        GL20.glUniform1f(uEffGrainSize, settings.grainSize);
        GL20.glUniform1f(uEffGrainSpeed, settings.grainSpeed);

        // Vignette
        GL20.glUniform1i(uEffVignetteEnabled, settings.vignetteEnabled ? 1 : 0);
        GL20.glUniform1f(uEffVignetteIntensity, settings.vignetteIntensity);
        GL20.glUniform1f(uEffVignetteRadius, settings.vignetteRadius);
        GL20.glUniform1f(uEffVignetteSoftness, settings.vignetteSoftness);

        // Bloom
        GL20.glUniform1i(uEffBloomEnabled, settings.bloomEnabled ? 1 : 0);
        GL20.glUniform1f(uEffBloomThreshold, settings.bloomThreshold);
        GL20.glUniform1f(uEffBloomIntensity, settings.bloomIntensity);
        GL20.glUniform1f(uEffBloomRadius, settings.bloomRadius);

        // Sharpen
        GL20.glUniform1i(uEffSharpenEnabled, settings.sharpenEnabled ? 1 : 0);
        GL20.glUniform1f(uEffSharpenAmount, settings.sharpenAmount);

        // Pixelate
        GL20.glUniform1i(uEffPixelateEnabled, settings.pixelateEnabled ? 1 : 0);
        GL20.glUniform1f(uEffPixelSize, settings.pixelSize);

        // Posterize
        GL20.glUniform1i(uEffPosterizeEnabled, settings.posterizeEnabled ? 1 : 0);
        GL20.glUniform1f(uEffPosterizeLevels, settings.posterizeLevels);

        // Noise
        GL20.glUniform1i(uEffNoiseEnabled, settings.noiseEnabled ? 1 : 0);
        GL20.glUniform1f(uEffNoiseAmount, settings.noiseAmount);
        GL20.glUniform1f(uEffNoiseSpeed, settings.noiseSpeed);

        // Invert
        GL20.glUniform1i(uEffInvertEnabled, settings.invertEnabled ? 1 : 0);
        GL20.glUniform1f(uEffInvertStrength, settings.invertStrength);

        // Layer Mask
        GL20.glUniform1i(uEffMaskEnabled, settings.maskEnabled ? 1 : 0);
        // Unlike the colour program, the effects program receives the full set of mask values
        // whether or not a mask is on.
        GL20.glUniform1i(uEffMaskType, settings.maskType);
        GL20.glUniform2f(uEffMaskPos, settings.maskPosX, settings.maskPosY);
        GL20.glUniform2f(uEffMaskSize, settings.maskSizeX, settings.maskSizeY);
        GL20.glUniform1f(uEffMaskRotation, settings.maskRotation);
        GL20.glUniform1f(uEffMaskFeather, settings.maskFeather);
        GL20.glUniform1f(uEffMaskOpacity, settings.maskOpacity);
        GL20.glUniform1i(uEffMaskInvert, settings.maskInvert ? 1 : 0);
    }

    /**
     * Applies timeline color adjustments and effects to the currently uploaded
     * video frame texture, one pass per resolved settings entry.
     */
    public static void apply()
    {
        // Cheapest checks first: a latched failure, then an empty pass list, before any GL state
        // is read or changed.
        if (broken) return;

        List<ClipSettings> passes = resolvePasses();
        if (passes.isEmpty()) return;

        // Retrieve current BBS video frame texture and dimensions
        Texture source = BBSRendering.getTexture();
        // The frame texture is both the input of every pass and, through blitFbo, its output.
        if (source == null || !source.isValid()) return;

        int w = BBSRendering.getVideoWidth();
        int h = BBSRendering.getVideoHeight();
        if (w <= 0 || h <= 0) return;

        // Shaders and targets are built only on a frame that has at least one pass and a valid
        // video frame of positive size.
        if (!initialized && !init()) return;
        // Reallocates the offscreen textures when the video size changed; an incomplete
        // framebuffer skips the frame.
        if (!ensureFboSize(w, h)) return;

        // Save outer GL state
        int prevDrawFbo = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        // Everything the passes change is captured so the finally block can return the caller's
        // state: framebuffers, program, active unit and its 2D binding, VAO, viewport, toggles and
        // colour mask.
        int prevReadFbo = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int prevProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        int prevActiveTex = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int prevBoundTex = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int prevVao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int[] prevViewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, prevViewport);

        boolean prevScissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        boolean prevDepthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean prevBlend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean prevCull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean[] mask = readColorMask();

        // Disable state that would interfere with the fullscreen passes
        if (prevScissor) GlStateManager._disableScissorTest();
        if (prevDepthTest) GlStateManager._disableDepthTest();
        if (prevBlend) GlStateManager._disableBlend();
        if (prevCull) GlStateManager._disableCull();
        // Scissor, depth, blend and cull are turned off only if they were on, and all four
        // channels are writable, so the quad replaces every pixel of its target unaffected by
        // depth or blending.
        GlStateManager._colorMask(true, true, true, true);

        try
        {
            // Apply passes (one draw if no effects, else color draw followed by effects draw)
            GlStateManager._viewport(0, 0, w, h);

            // Passes run in list order; after each one the frame texture holds its result, which
            // the next pass samples.
            for (int i = 0; i < passes.size(); i++)
            {
                ClipSettings s = passes.get(i);

                // Without effects a single colour draw suffices, with the mask uniforms sent to
                // the colour program.
                if (!s.hasEffects())
                {
                    GL20.glUseProgram(programColor);
                    GL20.glUniform1i(uTexture, 0);
                    // Width over height, e.g. 1920x1080 gives 1.7778.
                    GL20.glUniform1f(uAspectRatio, (float) w / (float) h);
                    uploadColorUniforms(s, true);

                    // Bind source and render to Aux FBO
                    GL13.glActiveTexture(GL13.GL_TEXTURE0);
                    // Reading and drawing the same texture in one draw is undefined in OpenGL, so
                    // the colour pass renders into auxFbo and the result is copied back
                    // afterwards.
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, source.id);
                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, auxFbo);
                    GL30.glBindVertexArray(vao);
                    GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
                    GL30.glBindVertexArray(0);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

                    // Blit Aux FBO back to main source texture
                    GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, auxFbo);
                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, blitFbo);
                    // The frame texture is attached to blitFbo anew on each pass, making it the
                    // draw target of the copy.
                    GL30.glFramebufferTexture2D(GL30.GL_DRAW_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, source.id, 0);
                    GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
                    // Identical source and destination rectangles, so NEAREST yields an exact
                    // one-to-one copy into the frame texture.
                    GlStateManager._glBlitFrameBuffer(0, 0, w, h, 0, 0, w, h, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
                }
                else
                {
                    // Pass A: Color Shader -> Aux FBO
                    GL20.glUseProgram(programColor);
                    GL20.glUniform1i(uTexture, 0);
                    GL20.glUniform1f(uAspectRatio, (float) w / (float) h);
                    uploadColorUniforms(s, false); // mask will be applied at the end in Effects shader

                    GL13.glActiveTexture(GL13.GL_TEXTURE0);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, source.id);
                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, auxFbo);
                    GL30.glBindVertexArray(vao);
                    GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
                    GL30.glBindVertexArray(0);

                    // Pass B: Effects Shader -> Effect FBO
                    GL20.glUseProgram(programEffects);
                    // The effects program samples the graded image on unit 0 and the frame as it
                    // stood before this pass on unit 1, which has not been overwritten yet.
                    GL20.glUniform1i(uEffTexture, 0);
                    GL20.glUniform1i(uEffOrigTexture, 1);
                    uploadEffectsUniforms(s, w, h);

                    GL13.glActiveTexture(GL13.GL_TEXTURE0);
                    // uploadColorUniforms bound a LUT with bind(1) and pointed u_LutTexture at
                    // unit 1; for this draw unit 1 is rebound to the frame below.
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, auxTexture);

                    GL13.glActiveTexture(GL13.GL_TEXTURE1);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, source.id);

                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, effectFbo);
                    GL30.glBindVertexArray(vao);
                    GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
                    GL30.glBindVertexArray(0);

                    // Unbind texture 1 after draw
                    GL13.glActiveTexture(GL13.GL_TEXTURE1);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
                    GL13.glActiveTexture(GL13.GL_TEXTURE0);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

                    // Blit Effect FBO back to main source texture
                    GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, effectFbo);
                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, blitFbo);
                    GL30.glFramebufferTexture2D(GL30.GL_DRAW_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, source.id, 0);
                    GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
                    GlStateManager._glBlitFrameBuffer(0, 0, w, h, 0, 0, w, h, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
                }
            }

            // Log color pass info periodically for diagnosis
            if (System.currentTimeMillis() - lastDebugLogTime > 500)
            {
                // Logs every pass at most about twice a second, using lastDebugLogTime carried
                // across frames.
                for (int i = 0; i < passes.size(); i++)
                {
                    ClipSettings p = passes.get(i);
                    LOGGER.info("[COLOR PASS DEBUG] Pass #{}/{} | Exp={}; Sat={}; HasEffects={}; MaskEnabled={}; MaskType={}",
                        i + 1, passes.size(), p.exposure, p.saturation, p.hasEffects(), p.maskEnabled, p.maskType);
                }
                lastDebugLogTime = System.currentTimeMillis();
            }

            if (!loggedFirstPass)
            {
                LOGGER.info("[BBS Color Studio] Applied {} color adjustment / effect pass(es) to film preview!", passes.size());
                loggedFirstPass = true;
            }
        }
        catch (Exception e)
        {
            // An exception mid-loop is logged; passes already blitted stay in the frame texture,
            // and the finally block still restores state.
            LOGGER.error("[BBS Color Studio] Error during post-processing pass", e);
        }
        finally
        {
            // Restore outer GL states
            GlStateManager._colorMask(mask[0], mask[1], mask[2], mask[3]);
            if (prevScissor) GlStateManager._enableScissorTest();
            if (prevDepthTest) GlStateManager._enableDepthTest();
            if (prevBlend) GlStateManager._enableBlend();
            if (prevCull) GlStateManager._enableCull();

            // Restore active textures/programs
            GL13.glActiveTexture(GL13.GL_TEXTURE1);
            // Clears a 3D binding on unit 1 and the 2D binding on unit 0 before the saved bindings
            // are put back.
            GL11.glBindTexture(GL12.GL_TEXTURE_3D, 0);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, prevReadFbo);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, prevDrawFbo);
            GL20.glUseProgram(prevProgram);
            // The active unit is restored before the 2D binding, so the saved texture returns to
            // the unit it was read from.
            GL13.glActiveTexture(prevActiveTex);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevBoundTex);
            GL30.glBindVertexArray(prevVao);
            GlStateManager._viewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);
        }
    }

    // -----------------------------------------------------------------------
    // Eyedropper sampling support
    // -----------------------------------------------------------------------

    /**
     * Samples the screen pixel at the given UI coordinate by reading the framebuffer.
     * Translates BBS UI mouse coordinates to backbuffer physical framebuffer indices.
     */
    public static int sampleScreenPixel(UIContext context)
    {
        // Returns the pixel under the mouse as opaque 0xAARRGGBB, or -1 when the sizes are
        // unusable or reading throws.
        try
        {
            class_310 mc = class_310.method_1551();
            int fbWidth = mc.method_22683().method_4489();
            int fbHeight = mc.method_22683().method_4506();
            // A zero-width menu would make the scale below infinite, so it is rejected here.
            if (fbWidth <= 0 || fbHeight <= 0 || context.menu == null || context.menu.width <= 0)
            {
                return -1;
            }

            // Pending batched UI geometry is drawn first so the read sees what is on screen.
            context.batcher.flush();

            // UI units to physical pixels: a 1920-pixel framebuffer under a 960-wide menu gives
            // scale 2.
            float scale = (float) fbWidth / (float) context.menu.width;
            int x = MathUtils.clamp(Math.round(context.globalX(context.mouseX) * scale), 0, fbWidth - 1);
            // OpenGL rows count from the bottom, so y is flipped: height 1080, UI y 50 and scale 2
            // give 1080 - 1 - 100 = 979. Both axes are clamped into the framebuffer.
            int y = MathUtils.clamp(fbHeight - 1 - Math.round(context.globalY(context.mouseY) * scale), 0, fbHeight - 1);

            // Four bytes for one RGBA pixel; glReadPixels reads from the read framebuffer bound at
            // the time.
            ByteBuffer buffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder());
            GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);

            // Masking with 255 turns signed bytes back into 0 to 255, e.g. byte -128 becomes 128.
            int r = buffer.get(0) & 255;
            int g = buffer.get(1) & 255;
            int b = buffer.get(2) & 255;

            // Alpha is forced to 255 and the channels packed: r 255, g 128, b 0 give 0xFFFF8000.
            return (255 << 24) | (r << 16) | (g << 8) | b;
        }
        catch (Exception e)
        {
            LOGGER.error("[BBS Color Studio] Failed to sample screen pixel", e);
            return -1;
        }
    }

    /**
     * Converts an RGB float color into HSL (hue in degrees [0, 360], then saturation and lightness).
     */
    public static float[] rgbToHsl(float r, float g, float b)
    {
        // For inputs in 0 to 1, hue comes out in degrees and saturation and lightness in 0 to 1.
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float d = max - min;

        float l = (max + min) * 0.5f;
        float h = 0f;
        float s = 0f;

        // Near-grey colours with a spread under 1e-5 keep hue and saturation at 0, avoiding a
        // division by a tiny d.
        if (d > 1e-5f)
        {
            // Saturation divides the spread by the distance to the nearer lightness extreme: max +
            // min when l is at most 0.5, otherwise 2 - max - min.
            s = (l > 0.5f) ? (d / (2.0f - max - min)) : (d / (max + min));
            if (max == r)
            {
                // Red largest: adding 6 when g < b keeps the sector positive, e.g. (1, 0, 0.5)
                // gives -0.5 + 6 = 5.5, then 5.5 / 6 x 360 = 330 degrees.
                h = (g - b) / d + (g < b ? 6.0f : 0.0f);
            }
            else if (max == g)
            {
                h = (b - r) / d + 2.0f;
            }
            else
            {
                h = (r - g) / d + 4.0f;
            }
            h /= 6.0f;
        }

        // Worked example: (1, 0.5, 0) gives l 0.5, s 1 and h (0.5 / 1) / 6 x 360 = 30 degrees.
        return new float[] { h * 360.0f, s, l };
    }

    /**
     * Calculates the closest mixer hue range (from 0 to 7) representing a target hue.
     */
    public static int findClosestMixerRange(float hue)
    {
        int best = 0;
        // Starts above any wrapped distance, which is at most 180 for hues in 0 to 360, so the
        // first center is taken initially.
        float bestDist = 360.0f;

        for (int i = 0; i < ColorAdjustmentClip.MIXER_DEFAULT_CENTERS.length; i++)
        {
            float center = ColorAdjustmentClip.MIXER_DEFAULT_CENTERS[i];
            float diff = Math.abs(hue - center);
            // Hue is circular: 350 against a center of 0 gives 350, then min(350, 10) = 10.
            diff = Math.min(diff, 360.0f - diff); // Hue cylinder wrap-around

            // Strict comparison keeps the lower index when two centers are equally near.
            if (diff < bestDist)
            {
                bestDist = diff;
                best = i;
            }
        }

        return best;
    }

    // -----------------------------------------------------------------------
    // Helpers & Resources loader
    // -----------------------------------------------------------------------

    private static boolean[] readColorMask()
    {
        // glGetBooleanv writes one byte per channel, red to alpha, with non-zero meaning writes
        // are enabled; apply() restores this mask after overriding it.
        ByteBuffer mask = ByteBuffer.allocateDirect(4);
        GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, mask);
        return new boolean[] {
            mask.get(0) != 0,
            mask.get(1) != 0,
            mask.get(2) != 0,
            mask.get(3) != 0
        };
    }

    /**
     * Compiles one stage; on failure the shader is deleted and a RuntimeException carries the
     * driver's info log, which init() catches and logs.
     */
    private static int compileShader(int type, String source, String name) throws RuntimeException
    {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);

        int status = GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS);
        if (status == 0)
        {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new RuntimeException("Failed to compile " + name + ":\n" + log);
        }

        return shader;
    }

    /**
     * Links a vertex and a fragment shader into one program. The shader objects are deleted right
     * after linking; a linked program keeps working, as OpenGL only marks attached shaders for
     * release.
     */
    private static int createProgram(String vshSource, String fshSource) throws RuntimeException
    {
        int vsh = compileShader(GL20.GL_VERTEX_SHADER, vshSource, "vertex shader");
        int fsh = compileShader(GL20.GL_FRAGMENT_SHADER, fshSource, "fragment shader");

        int prog = GL20.glCreateProgram();
        GL20.glAttachShader(prog, vsh);
        GL20.glAttachShader(prog, fsh);
        GL20.glLinkProgram(prog);

        int status = GL20.glGetProgrami(prog, GL20.GL_LINK_STATUS);
        
        GL20.glDeleteShader(vsh);
        GL20.glDeleteShader(fsh);

        // On link failure the program is deleted before throwing, so no half-built program handle
        // is returned.
        if (status == 0)
        {
            String log = GL20.glGetProgramInfoLog(prog);
            GL20.glDeleteProgram(prog);
            throw new RuntimeException("Failed to link shader program:\n" + log);
        }

        return prog;
    }

    /**
     * Reads a classpath resource as UTF-8 text, re-joining lines with newline characters so shader
     * sources get uniform line endings; a missing resource raises IOException, which ends init()
     * in its catch.
     */
    private static String loadResource(String path) throws IOException
    {
        try (InputStream stream = ColorStudioRenderer.class.getClassLoader().getResourceAsStream(path))
        {
            if (stream == null)
            {
                throw new IOException("Resource not found: " + path);
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)))
            {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }
        }
    }

    /**
     * Time of the last debug dump in apply(); starting at 0 makes the first frame log at once.
     */
    private static long lastDebugLogTime = 0;

    /**
     * Releases every GL object created here plus all LUT textures, resetting handles to -1 so a
     * later apply() rebuilds them. Each delete is guarded, so a second call or a call after a
     * partial init() deletes nothing twice. Needs a current GL context; broken is left unchanged.
     */
    public static void destroy()
    {
        if (auxTexture != -1)
        {
            GlStateManager._deleteTexture(auxTexture);
            auxTexture = -1;
        }
        if (auxFbo != -1)
        {
            GL30.glDeleteFramebuffers(auxFbo);
            auxFbo = -1;
        }

        if (effectTexture != -1)
        {
            GlStateManager._deleteTexture(effectTexture);
            effectTexture = -1;
        }
        if (effectFbo != -1)
        {
            GL30.glDeleteFramebuffers(effectFbo);
            effectFbo = -1;
        }

        if (blitFbo != -1)
        {
            GL30.glDeleteFramebuffers(blitFbo);
            blitFbo = -1;
        }

        if (vbo != -1)
        {
            GL15.glDeleteBuffers(vbo);
            vbo = -1;
        }
        if (vao != -1)
        {
            GL30.glDeleteVertexArrays(vao);
            vao = -1;
        }
        if (programColor != -1)
        {
            GL20.glDeleteProgram(programColor);
            programColor = -1;
        }
        if (programEffects != -1)
        {
            GL20.glDeleteProgram(programEffects);
            programEffects = -1;
        }

        LutTexture.destroyAll();

        // Cleared so the next apply() runs init() again, and zero sizes make ensureFboSize()
        // reallocate storage.
        initialized = false;
        currentWidth = 0;
        currentHeight = 0;
    }
}
