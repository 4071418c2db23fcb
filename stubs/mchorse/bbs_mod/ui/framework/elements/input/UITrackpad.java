/* Stand-in for the host (BBS mod): a number field changed by dragging, arrows or typing. */
package mchorse.bbs_mod.ui.framework.elements.input;

import java.util.function.Consumer;

import mchorse.bbs_mod.graphics.window.Window;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.IFocusedUIElement;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

import org.lwjgl.glfw.GLFW;

/**
 * A number between the limits, rounded in integer mode. setValue changes it quietly; every
 * user input goes through setValueAndNotify, which clamps, rounds and calls the callback:
 * <ul>
 * <li>a left click on the left or right ARROW_WIDTH pixels steps down or up by the normal
 * increment (the strong one with Shift, the weak one with Alt);</li>
 * <li>a left press elsewhere starts a drag: while the button is held, every pixel the mouse
 * moves (seen at each rendered frame) adds one increment;</li>
 * <li>a press and release without moving focuses the field for typing: digits, minus and
 * period build the number, Backspace deletes, Enter (or a click elsewhere) applies it and
 * Escape drops it.</li>
 * </ul>
 */
public class UITrackpad extends UIElement implements IFocusedUIElement
{
    public static final int ARROW_WIDTH = 10;

    public Consumer<Double> callback;

    private double value;
    private double min = Double.NEGATIVE_INFINITY;
    private double max = Double.POSITIVE_INFINITY;
    private boolean integer;

    private double normal = 1D;
    private double weak = 0.1D;
    private double strong = 5D;

    private boolean dragging;
    private boolean moved;
    private int lastX;

    private boolean typing;
    private final StringBuilder typed = new StringBuilder();

    public UITrackpad(Consumer<Double> callback)
    {
        this.callback = callback;
    }

    /**
     * Keeps values within min..max; the current value is clamped at once, quietly.
     */
    public UITrackpad limit(double min, double max)
    {
        this.min = min;
        this.max = max;
        this.value = this.clean(this.value);

        return this;
    }

    /**
     * The normal, weak and strong increments.
     */
    public UITrackpad values(double normal, double weak, double strong)
    {
        this.normal = normal;
        this.weak = weak;
        this.strong = strong;

        return this;
    }

    /**
     * Integer mode: values are rounded to whole numbers.
     */
    public UITrackpad integer()
    {
        this.integer = true;
        this.value = this.clean(this.value);

        return this;
    }

    public double getMin()
    {
        return this.min;
    }

    public double getMax()
    {
        return this.max;
    }

    public double getValue()
    {
        return this.value;
    }

    /**
     * Sets the value, clamped and rounded, without calling the callback.
     */
    public void setValue(double value)
    {
        this.value = this.clean(value);
    }

    /**
     * What every user input ends in: sets the value, clamped and rounded, and calls the
     * callback with it.
     */
    public void setValueAndNotify(double value)
    {
        this.setValue(value);

        if (this.callback != null)
        {
            this.callback.accept(this.value);
        }
    }

    /**
     * The increment a step or a dragged pixel adds, by the modifier keys held.
     */
    public double getIncrement()
    {
        if (Window.isShiftPressed())
        {
            return this.strong;
        }

        if (Window.isAltPressed())
        {
            return this.weak;
        }

        return this.normal;
    }

    public boolean isTyping()
    {
        return this.typing;
    }

    protected double clean(double value)
    {
        if (Double.isNaN(value))
        {
            return this.value;
        }

        double clamped = Math.max(this.min, Math.min(this.max, value));

        return this.integer ? Math.round(clamped) : clamped;
    }

    @Override
    public boolean isUserEditing()
    {
        return this.dragging || this.typing || super.isUserEditing();
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if (context.mouseButton != 0 || !this.area.isInside(context))
        {
            return super.subMouseClicked(context);
        }

        if (context.mouseX < this.area.x + ARROW_WIDTH)
        {
            this.setValueAndNotify(this.value - this.getIncrement());
        }
        else if (context.mouseX >= this.area.ex() - ARROW_WIDTH)
        {
            this.setValueAndNotify(this.value + this.getIncrement());
        }
        else
        {
            this.dragging = true;
            this.moved = false;
            this.lastX = context.mouseX;
        }

        return true;
    }

    @Override
    public boolean subMouseReleased(UIContext context)
    {
        if (this.dragging)
        {
            this.dragging = false;

            if (!this.moved && context.menu != null)
            {
                context.focus(this);
            }
        }

        return super.subMouseReleased(context);
    }

    @Override
    public void focus(UIContext context)
    {
        this.typing = true;
        this.typed.setLength(0);
    }

    /**
     * Leaving the field applies what was typed.
     */
    @Override
    public void unfocus(UIContext context)
    {
        if (this.typing)
        {
            this.typing = false;
            this.applyTyped();
        }
    }

    private void applyTyped()
    {
        String text = this.typed.toString();

        this.typed.setLength(0);

        if (text.isEmpty())
        {
            return;
        }

        try
        {
            this.setValueAndNotify(Double.parseDouble(text));
        }
        catch (NumberFormatException e)
        {
            // Not a number: the value stays as it was.
        }
    }

    @Override
    protected boolean subKeyPressed(UIContext context)
    {
        if (!this.typing)
        {
            return super.subKeyPressed(context);
        }

        int key = context.keyCode;

        if (key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9)
        {
            this.typed.append((char) ('0' + key - GLFW.GLFW_KEY_0));
        }
        else if (key >= GLFW.GLFW_KEY_KP_0 && key <= GLFW.GLFW_KEY_KP_9)
        {
            this.typed.append((char) ('0' + key - GLFW.GLFW_KEY_KP_0));
        }
        else if (key == GLFW.GLFW_KEY_MINUS || key == GLFW.GLFW_KEY_KP_SUBTRACT)
        {
            this.typed.append('-');
        }
        else if (key == GLFW.GLFW_KEY_PERIOD || key == GLFW.GLFW_KEY_KP_DECIMAL)
        {
            this.typed.append('.');
        }
        else if (key == GLFW.GLFW_KEY_BACKSPACE)
        {
            if (this.typed.length() > 0)
            {
                this.typed.setLength(this.typed.length() - 1);
            }
        }
        else if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)
        {
            context.unfocus();
        }
        else if (key == GLFW.GLFW_KEY_ESCAPE)
        {
            this.typed.setLength(0);
            context.unfocus();
        }

        // A focused field takes every key, so shortcuts do not fire while typing.
        return true;
    }

    /**
     * Follows a drag: the change in mouse x since the last frame, in increments.
     */
    @Override
    public void render(UIContext context)
    {
        if (this.dragging && context.mouseX != this.lastX)
        {
            int dx = context.mouseX - this.lastX;

            this.moved = true;
            this.lastX = context.mouseX;
            this.setValueAndNotify(this.value + dx * this.getIncrement());
        }

        this.area.render(context.batcher, 0xFF222222);
        context.batcher.text(this.getDisplayText(), this.area.x + ARROW_WIDTH + 2, this.area.y + 6, 0xFFFFFFFF);

        super.render(context);
    }

    /**
     * The text the field shows.
     */
    public String getDisplayText()
    {
        if (this.typing)
        {
            return this.typed.toString();
        }

        return this.integer ? String.valueOf((long) this.value) : String.valueOf(this.value);
    }
}
