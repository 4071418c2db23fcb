/*
 * Provides a circular picker that turns a point on a hue and saturation wheel into three floats
 * (rVal, gVal, bVal) spread around defaultVal. A left press starts a drag; while dragging, render
 * calls updateFromMouse every frame, which writes the values and calls onChange. A right press
 * restores the defaults. render works the other way, turning the stored values back into a marker
 * position. It relies on the same centre, radius and maxOffset formulas as updateFromMouse, so the
 * two must be kept in step or the marker will drift away from the pointer. The wheel and its rim
 * are built vertex by vertex through RenderSystem and a vertex builder, not through batcher
 * shapes.
 */
package com.example.bbsaddon.colorstudio;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.settings.values.numeric.ValueFloat;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.utils.Batcher2D;
import mchorse.bbs_mod.utils.colors.Color;
import mchorse.bbs_mod.utils.colors.Colors;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Ruota dei colori con mesh interpolato e selettore trascinabile.
 */
public class UIColorWheel extends UIElement
{
    /**
     * 48 segments by 12 rings gives 576 cells per frame; SEGMENTS also sets how many pieces make
     * up the outline.
     */
    private static final int SEGMENTS = 48;
    private static final int RINGS = 12;

    private final IKey label;
    private final ValueFloat rVal;
    private final ValueFloat gVal;
    private final ValueFloat bVal;
    /**
     * defaultVal is the value the wheel centre maps to, and it also picks maxOffset: 0.5 when it
     * is exactly 0, otherwise 0.8.
     */
    private final float defaultVal;
    /**
     * onChange may be null and is checked before each call.
     */
    private final Consumer<UIColorWheel> onChange;

    private boolean dragging = false;
    /**
     * Scratch colours are reused so no objects are allocated per frame; getWheelColor has its own
     * because it runs four times per cell, 2304 times per frame.
     */
    private final Color tempColor = new Color();
    private final Color hsvColor = new Color();

    public UIColorWheel(IKey label, ValueFloat rVal, ValueFloat gVal, ValueFloat bVal, float defaultVal, Consumer<UIColorWheel> onChange)
    {
        this.label = label;
        this.rVal = rVal;
        this.gVal = gVal;
        this.bVal = bVal;
        this.defaultVal = defaultVal;
        this.onChange = onChange;
        this.wh(76, 76);
    }

    /**
     * With all three values at defaultVal, render's differences are zero, every channel normalises
     * to 0.5 and the grey has no saturation, so the marker returns to the centre.
     */
    public void reset()
    {
        this.rVal.set(this.defaultVal);
        this.gVal.set(this.defaultVal);
        this.bVal.set(this.defaultVal);
        if (this.onChange != null) this.onChange.accept(this);
    }

    @Override
    public boolean subMouseClicked(UIContext context)
    {
        // The pick is applied at once, so a click without any drag still sets a value.
        if (context.mouseButton == 0 && this.area.isInside(context))
        {
            this.dragging = true;
            this.updateFromMouse(context.mouseX, context.mouseY);

            return true;
        }

        if (context.mouseButton == 1 && this.area.isInside(context))
        {
            this.reset();

            return true;
        }

        return super.subMouseClicked(context);
    }

    @Override
    public boolean isUserEditing()
    {
        // Reports editing for the whole drag.
        return this.dragging || super.isUserEditing();
    }

    @Override
    public boolean subMouseReleased(UIContext context)
    {
        this.dragging = false;
        return super.subMouseReleased(context);
    }

    private void updateFromMouse(int mouseX, int mouseY)
    {
        int cx = this.area.mx();
        // The +5 and the radius formula are repeated in render; both places must change together.
        int cy = this.area.my() + 5;
        // For a 76 by 76 area the radius is (76 - 16) / 2 = 30.
        int radius = (Math.min(this.area.w, this.area.h) - 16) / 2;

        float dx = (float)(mouseX - cx) / radius;
        float dy = (float)(mouseY - cy) / radius;

        float dist = (float)Math.sqrt(dx * dx + dy * dy);
        // A pointer outside the wheel is pulled back to the rim: 45 px to the right with radius 30
        // gives dx 1.5, which becomes dx 1 and dist 1.
        if (dist > 1.0F)
        {
            dx /= dist;
            dy /= dist;
            dist = 1.0F;
        }

        // atan2 returns values from -pi to pi, so dividing by 2pi gives -0.5 to 0.5 and negatives
        // wrap. Straight left gives pi, so hue is 0.5; straight up (dy -1) gives -pi/2, which
        // becomes -0.25 and then 0.75.
        float angle = (float)Math.atan2(dy, dx);
        float hue = angle / (float)(Math.PI * 2.0F);
        if (hue < 0.0F) hue += 1.0F;

        float sat = dist;
        Colors.HSVtoRGB(this.tempColor, hue, sat, 1.0F);

        float maxOffset = (this.defaultVal == 0F) ? 0.5F : 0.8F;

        // Each channel moves from defaultVal by its distance from 0.5, scaled by maxOffset and by
        // sat. With default 1 and sat 1, a channel of 1 gives 1.8 and a channel of 0 gives 0.2;
        // with default 0 the range is -0.5 to 0.5.
        float r = this.defaultVal + (this.tempColor.r - 0.5F) * 2.0F * maxOffset * sat;
        float g = this.defaultVal + (this.tempColor.g - 0.5F) * 2.0F * maxOffset * sat;
        float b = this.defaultVal + (this.tempColor.b - 0.5F) * 2.0F * maxOffset * sat;

        this.rVal.set(r);
        this.gVal.set(g);
        this.bVal.set(b);

        if (this.onChange != null) this.onChange.accept(this);
    }

    @Override
    public void render(UIContext context)
    {
        // While dragging, the values are rewritten and onChange is called every frame, even when
        // the pointer has not moved.
        if (this.dragging)
        {
            this.updateFromMouse(context.mouseX, context.mouseY);
        }

        // -1 sets every bit of the int, which is opaque white.
        int textColor = -1;
        context.batcher.text(this.label.get(), this.area.x + 2, this.area.y, textColor);

        int cx = this.area.mx();
        int cy = this.area.my() + 5;
        int radius = (Math.min(this.area.w, this.area.h) - 16) / 2;

        this.renderWheelMesh(context.batcher, cx, cy, radius);
        // The outline is drawn after the mesh so it covers the rim; its translucent black depends
        // on the blending that renderCircleOutline turns on.
        this.renderCircleOutline(context.batcher, cx, cy, radius, 0x88000000);

        float rDiff = this.rVal.get() - this.defaultVal;
        float gDiff = this.gVal.get() - this.defaultVal;
        float bDiff = this.bVal.get() - this.defaultVal;

        float maxOffset = (this.defaultVal == 0F) ? 0.5F : 0.8F;

        // This reverses the pick: with default 1, a stored 1.8 gives a difference of 0.8 and a
        // normalised value of 0.5 + 0.8 / 1.6 = 1.0. The clamps below catch values set elsewhere
        // that fall outside the wheel's range.
        float normalizedR = 0.5F + rDiff / (2.0F * maxOffset);
        float normalizedG = 0.5F + gDiff / (2.0F * maxOffset);
        float normalizedB = 0.5F + bDiff / (2.0F * maxOffset);

        Colors.RGBtoHSV(this.tempColor,
            Math.max(0F, Math.min(1F, normalizedR)),
            Math.max(0F, Math.min(1F, normalizedG)),
            Math.max(0F, Math.min(1F, normalizedB)));

        // After RGBtoHSV, r holds the hue, g the saturation and b the value. The pick scaled each
        // channel by its saturation s once more, so max - min, which is g * b, equals s * s.
        float hue = this.tempColor.r;
        float sat = Math.min(1F, (float)Math.sqrt(this.tempColor.g * this.tempColor.b));

        // Uses the same angle convention as the atan2 in updateFromMouse, so the marker lands
        // under the pointer that set the values.
        float angle = hue * (float)(Math.PI * 2.0F);
        int markerX = (int)(cx + Math.cos(angle) * (sat * radius));
        int markerY = (int)(cy + Math.sin(angle) * (sat * radius));

        // A 5 by 1 and a 1 by 5 translucent box form the centre crosshair.
        context.batcher.box(cx - 2, cy, cx + 3, cy + 1, 0x88000000);
        context.batcher.box(cx, cy - 2, cx + 1, cy + 3, 0x88000000);

        // The marker is a 5 by 5 black square with a 3 by 3 white square inside it.
        context.batcher.box(markerX - 2, markerY - 2, markerX + 3, markerY + 3, 0xff000000);
        context.batcher.box(markerX - 1, markerY - 1, markerX + 2, markerY + 2, -1);
        super.render(context);
    }

    private int getWheelColor(float hue, float sat)
    {
        // Wraps any hue into [0, 1): -0.25 becomes 0.75 and 1.0 becomes 0.
        float h = (hue % 1.0F + 1.0F) % 1.0F;
        Colors.HSVtoRGB(this.hsvColor, h, 1.0F, 1.0F);
        float s = Math.max(0F, Math.min(1F, sat));
        // Blends from white at s 0 towards the full hue at s 1; a channel of 0 at s 0.5 gives 0.5,
        // which rounds to 128.
        float r = 1.0F + (this.hsvColor.r - 1.0F) * s;
        float g = 1.0F + (this.hsvColor.g - 1.0F) * s;
        float b = 1.0F + (this.hsvColor.b - 1.0F) * s;

        int ir = Math.min(255, Math.max(0, Math.round(r * 255)));
        int ig = Math.min(255, Math.max(0, Math.round(g * 255)));
        int ib = Math.min(255, Math.max(0, Math.round(b * 255)));

        // Packs the colour into one int with opaque alpha in the top byte, followed by red, green
        // and blue.
        return (255 << 24) | (ir << 16) | (ig << 8) | ib;
    }

    private void renderWheelMesh(Batcher2D batcher, float cx, float cy, float radius)
    {
        batcher.flush();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);

        Matrix4f matrix = batcher.getContext().method_51448().method_23760().method_23761();
        class_289 tessellator = class_289.method_1348();
        class_287 builder = tessellator.method_1349();

        builder.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        // Ring k covers radius k/12 to (k+1)/12 and the same span of saturation, so colour
        // saturation grows with distance just as updateFromMouse sets sat to dist. With radius 30,
        // ring 3 spans 7.5 to 10 px and saturation 0.25 to about 0.33.
        for (int ring = 0; ring < RINGS; ring++)
        {
            float rInner = radius * (ring / (float)RINGS);
            float rOuter = radius * ((ring + 1) / (float)RINGS);

            float satInner = ring / (float)RINGS;
            float satOuter = (ring + 1) / (float)RINGS;

            for (int i = 0; i < SEGMENTS; i++)
            {
                // Both the angle and the hue of a segment come from i / SEGMENTS, which keeps the
                // drawn colour consistent with the hue a click at that angle produces.
                double a1 = (i / (double)SEGMENTS) * Math.PI * 2.0D;
                double a2 = ((i + 1) / (double)SEGMENTS) * Math.PI * 2.0D;

                float hue1 = (float)(i / (double)SEGMENTS);
                float hue2 = (float)((i + 1) / (double)SEGMENTS);

                int cInner1 = this.getWheelColor(hue1, satInner);
                int cInner2 = this.getWheelColor(hue2, satInner);
                int cOuter1 = this.getWheelColor(hue1, satOuter);
                int cOuter2 = this.getWheelColor(hue2, satOuter);

                float cos1 = (float)Math.cos(a1);
                float sin1 = (float)Math.sin(a1);
                float cos2 = (float)Math.cos(a2);
                float sin2 = (float)Math.sin(a2);

                float ox1 = cx + cos1 * rOuter;
                float oy1 = cy + sin1 * rOuter;
                float ox2 = cx + cos2 * rOuter;
                float oy2 = cy + sin2 * rOuter;

                // The first ring's inner radius is 0, so its inner edge collapses to the centre
                // point, drawn in the zero-saturation colour. This branch still emits eight
                // vertices per segment, the same as the other branch.
                if (ring == 0)
                {
                    builder.method_22918(matrix, cx, cy, 0F).method_39415(cInner1).method_1344();

                    builder.method_22918(matrix, ox2, oy2, 0F).method_39415(cOuter2).method_1344();
                    builder.method_22918(matrix, ox1, oy1, 0F).method_39415(cOuter1).method_1344();

                    builder.method_22918(matrix, ox1, oy1, 0F).method_39415(cOuter1).method_1344();
                    builder.method_22918(matrix, cx, cy, 0F).method_39415(cInner1).method_1344();

                    builder.method_22918(matrix, ox1, oy1, 0F).method_39415(cOuter1).method_1344();
                    builder.method_22918(matrix, ox2, oy2, 0F).method_39415(cOuter2).method_1344();

                    builder.method_22918(matrix, ox2, oy2, 0F).method_39415(cOuter2).method_1344();
                }
                else
                {
                    float ix1 = cx + cos1 * rInner;
                    float iy1 = cy + sin1 * rInner;
                    float ix2 = cx + cos2 * rInner;
                    float iy2 = cy + sin2 * rInner;

                    builder.method_22918(matrix, ix1, iy1, 0F).method_39415(cInner1).method_1344();
                    builder.method_22918(matrix, ix2, iy2, 0F).method_39415(cInner2).method_1344();
                    builder.method_22918(matrix, ox2, oy2, 0F).method_39415(cOuter2).method_1344();
                    builder.method_22918(matrix, ox1, oy1, 0F).method_39415(cOuter1).method_1344();

                    builder.method_22918(matrix, ix1, iy1, 0F).method_39415(cInner1).method_1344();
                    builder.method_22918(matrix, ox1, oy1, 0F).method_39415(cOuter1).method_1344();
                    builder.method_22918(matrix, ox2, oy2, 0F).method_39415(cOuter2).method_1344();
                    builder.method_22918(matrix, ix2, iy2, 0F).method_39415(cInner2).method_1344();
                }
            }
        }

        tessellator.method_1350();
    }

    /**
     * Draws a 1 px band from radius - 0.5 to radius + 0.5 in one colour, using the same 48
     * segments and eight vertices per segment as the mesh.
     */
    private void renderCircleOutline(Batcher2D batcher, float cx, float cy, float radius, int color)
    {
        batcher.flush();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);

        Matrix4f matrix = batcher.getContext().method_51448().method_23760().method_23761();
        class_289 tessellator = class_289.method_1348();
        class_287 builder = tessellator.method_1349();

        builder.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        float inner = radius - 0.5F;
        float outer = radius + 0.5F;

        for (int i = 0; i < SEGMENTS; i++)
        {
            double a1 = (i / (double)SEGMENTS) * Math.PI * 2.0D;
            double a2 = ((i + 1) / (double)SEGMENTS) * Math.PI * 2.0D;

            float cos1 = (float)Math.cos(a1);
            float sin1 = (float)Math.sin(a1);
            float cos2 = (float)Math.cos(a2);
            float sin2 = (float)Math.sin(a2);

            float ix1 = cx + cos1 * inner;
            float iy1 = cy + sin1 * inner;
            float ix2 = cx + cos2 * inner;
            float iy2 = cy + sin2 * inner;
            float ox1 = cx + cos1 * outer;
            float oy1 = cy + sin1 * outer;
            float ox2 = cx + cos2 * outer;
            float oy2 = cy + sin2 * outer;

            builder.method_22918(matrix, ix1, iy1, 0F).method_39415(color).method_1344();
            builder.method_22918(matrix, ix2, iy2, 0F).method_39415(color).method_1344();
            builder.method_22918(matrix, ox2, oy2, 0F).method_39415(color).method_1344();
            builder.method_22918(matrix, ox1, oy1, 0F).method_39415(color).method_1344();

            builder.method_22918(matrix, ix1, iy1, 0F).method_39415(color).method_1344();
            builder.method_22918(matrix, ox1, oy1, 0F).method_39415(color).method_1344();
            builder.method_22918(matrix, ox2, oy2, 0F).method_39415(color).method_1344();
            builder.method_22918(matrix, ix2, iy2, 0F).method_39415(color).method_1344();
        }

        tessellator.method_1350();
    }
}
