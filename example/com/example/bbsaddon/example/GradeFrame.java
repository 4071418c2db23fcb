package com.example.bbsaddon.example;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.BBSModClient;
import mchorse.bbs_mod.client.BBSRendering;
import mchorse.bbs_mod.film.Film;
import mchorse.bbs_mod.resources.Link;
import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.framework.UIScreen;
import mchorse.bbs_mod.utils.clips.Clip;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1041;
import net.minecraft.class_310;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Does the host's part for one frame: creates the GL context, loads the addon as the host does,
 * opens a film whose camera timeline holds one colour clip in the film editor, hands a PNG to the
 * host as the world's frame, runs the host's frame copy (and with it the addon's hook) at a tick
 * and writes the graded frame to a PNG.
 *
 * Arguments: input.png output.png tick [id=value ...], where each id is a clip value such as
 * exposure=1 or vignette_enabled=true.
 */
public class GradeFrame
{
    public static void main(String[] args) throws IOException
    {
        if (args.length < 3)
        {
            System.err.println("Usage: input.png output.png tick [id=value ...]");
            System.exit(2);
        }

        BufferedImage input = ImageIO.read(new File(args[0]));
        int tick = Integer.parseInt(args[2]);

        class_1041 window = new class_1041(input.getWidth(), input.getHeight());

        class_310.method_1551().setWindow(window);
        new BBSMod().onInitialize();
        new BBSModClient().onInitializeClient();

        Film film = new Film();
        Clip clip = BBSMod.getFactoryCameraClips().create(Link.create("bbs_color_studio:color_adjustment"));

        clip.duration.set(tick + 100);

        for (int i = 3; i < args.length; i++)
        {
            String[] pair = args[i].split("=", 2);
            String raw = pair[1];
            Object data = raw.equals("true") || raw.equals("false") ? (Object) Boolean.valueOf(raw) : raw.matches("-?[0-9.]+") ? (Object) Double.valueOf(raw) : raw;

            clip.get(pair[0]).fromData(data);
        }

        film.camera.addClip(clip);

        UIDashboard dashboard = new UIDashboard();
        UIFilmPanel panel = dashboard.getPanels().getPanel(UIFilmPanel.class);

        panel.fill(film);
        panel.setCursor(tick);
        dashboard.getPanels().setPanel(panel);
        UIScreen.open(dashboard);

        int w = input.getWidth();
        int h = input.getHeight();
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);

        // GL rows start at the bottom, so the picture's last row goes first.
        for (int y = h - 1; y >= 0; y--)
        {
            for (int x = 0; x < w; x++)
            {
                int argb = input.getRGB(x, y);

                pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) 255);
            }
        }

        pixels.flip();
        WorldRenderEvents.LAST.invoker().onLast(() -> 0F);
        BBSRendering.setWorldFrame(pixels, w, h);
        BBSRendering.onRenderBeforeScreen();

        ByteBuffer graded = BufferUtils.createByteBuffer(w * h * 4);
        BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

        BBSRendering.getTexture().bind();
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, graded);

        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int i = ((h - 1 - y) * w + x) * 4;

                output.setRGB(x, y, (graded.get(i) & 255) << 16 | (graded.get(i + 1) & 255) << 8 | (graded.get(i + 2) & 255));
            }
        }

        ImageIO.write(output, "png", new File(args[1]));
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(class_310.method_1551());
        window.close();
        System.out.println("Wrote " + args[1]);
    }
}
