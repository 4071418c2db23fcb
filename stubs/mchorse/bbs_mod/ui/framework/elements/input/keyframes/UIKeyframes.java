/* Stand-in for the host (BBS mod): the keyframe editor's view of channel rows over time. */
package mchorse.bbs_mod.ui.framework.elements.input.keyframes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import mchorse.bbs_mod.graphics.window.Window;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.utils.Area;
import mchorse.bbs_mod.utils.keyframes.Keyframe;
import mchorse.bbs_mod.utils.keyframes.KeyframeChannel;

/**
 * Sheets laid out as rows (see UIKeyframeDopeSheet) across the graph area, with ticks running
 * left to right: resetView fits the duration into the graph's width. A left click in the graph
 * area:
 * <ul>
 * <li>on a section header folds or unfolds the section;</li>
 * <li>with Ctrl held, on a sheet's row adds a keyframe at the clicked tick, valued as the
 * channel is there (or the sheet's seed while the channel is empty), and selects it;</li>
 * <li>otherwise, on a sheet's row selects the keyframe drawn within 3 pixels of the mouse (or
 * nothing) and hands it to the callback.</li>
 * </ul>
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UIKeyframes extends UIElement
{
    /**
     * Where the rows are drawn; the same as the element's area.
     */
    public final Area graphArea = new Area();

    private final Consumer<Keyframe> callback;
    private final List<UIKeyframeSheet> sheets = new ArrayList<>();
    private final UIKeyframeDopeSheet dopeSheet = new UIKeyframeDopeSheet(this);
    private final UIKeyframeGraph graph = new UIKeyframeGraph();
    private Consumer<UIContext> rulerRenderer;
    private Supplier<Integer> duration;

    /**
     * Pixels per tick, and the tick at the graph's left edge.
     */
    private float scale = 1F;
    private float shift;

    public UIKeyframes(Consumer<Keyframe> callback)
    {
        this.callback = callback;
    }

    public void addSheet(UIKeyframeSheet sheet)
    {
        this.sheets.add(sheet);
    }

    public void removeAllSheets()
    {
        this.sheets.clear();
        this.graph.clearSelection();
    }

    public List<UIKeyframeSheet> getSheets()
    {
        return this.sheets;
    }

    /**
     * The sheet with the id, or null.
     */
    public UIKeyframeSheet getSheet(String id)
    {
        for (UIKeyframeSheet sheet : this.sheets)
        {
            if (sheet.id.equals(id))
            {
                return sheet;
            }
        }

        return null;
    }

    public UIKeyframeDopeSheet getDopeSheet()
    {
        return this.dopeSheet;
    }

    public UIKeyframeGraph getGraph()
    {
        return this.graph;
    }

    /**
     * Draws the time ruler; it runs every frame the view is drawn.
     */
    public UIKeyframes rulerRenderer(Consumer<UIContext> rulerRenderer)
    {
        this.rulerRenderer = rulerRenderer;

        return this;
    }

    public UIKeyframes duration(Supplier<Integer> duration)
    {
        this.duration = duration;

        return this;
    }

    public int getDuration()
    {
        Integer value = this.duration == null ? null : this.duration.get();

        return value == null ? 0 : value;
    }

    /**
     * Shows the whole duration from tick 0 across the graph's width.
     */
    public void resetView()
    {
        this.shift = 0F;
        this.scale = this.graphArea.w > 0 ? this.graphArea.w / (float) Math.max(1, this.getDuration()) : 1F;
    }

    /**
     * The tick at screen x.
     */
    public float fromGraphX(int x)
    {
        return this.shift + (x - this.graphArea.x) / this.scale;
    }

    /**
     * The screen x of a tick.
     */
    public int toGraphX(float tick)
    {
        return this.graphArea.x + Math.round((tick - this.shift) * this.scale);
    }

    @Override
    protected void layoutChildren()
    {
        this.graphArea.copy(this.area);

        super.layoutChildren();
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if (context.mouseButton != 0 || !this.graphArea.isInside(context))
        {
            return super.subMouseClicked(context);
        }

        UIKeyframeSheet.Section header = this.dopeSheet.getSectionHeader(context.mouseY);

        if (header != null)
        {
            this.dopeSheet.toggle(header);

            return true;
        }

        UIKeyframeSheet sheet = this.dopeSheet.getSheet(context.mouseY);

        if (sheet == null)
        {
            return true;
        }

        int tick = Math.round(this.fromGraphX(context.mouseX));

        if (Window.isCtrlPressed())
        {
            this.addKeyframe(sheet, tick);

            return true;
        }

        Keyframe found = null;

        for (Object object : sheet.channel.getKeyframes())
        {
            Keyframe keyframe = (Keyframe) object;

            if (Math.abs(this.toGraphX(keyframe.tick) - context.mouseX) <= 3)
            {
                found = keyframe;
            }
        }

        this.graph.clearSelection();

        if (found != null)
        {
            this.graph.select(found);
        }

        if (this.callback != null)
        {
            this.callback.accept(found);
        }

        return true;
    }

    /**
     * Adds a keyframe on the sheet's channel at the tick and selects it.
     */
    public void addKeyframe(UIKeyframeSheet sheet, float tick)
    {
        KeyframeChannel channel = sheet.channel;
        Object value;

        if (channel.isEmpty())
        {
            value = sheet.getSeed() == null ? Double.valueOf(0D) : sheet.getSeed().get();
        }
        else
        {
            value = channel.interpolate(tick);
        }

        this.insertKeyframe(channel, tick, value);

        this.graph.clearSelection();

        for (Object object : channel.getKeyframes())
        {
            Keyframe keyframe = (Keyframe) object;

            if (keyframe.tick == tick)
            {
                this.graph.select(keyframe);

                if (this.callback != null)
                {
                    this.callback.accept(keyframe);
                }
            }
        }
    }

    /**
     * Puts the keyframe into the channel.
     */
    protected void insertKeyframe(KeyframeChannel channel, float tick, Object value)
    {
        channel.insert(tick, value);
    }

    @Override
    public void render(UIContext context)
    {
        if (this.rulerRenderer != null)
        {
            this.rulerRenderer.accept(context);
        }

        super.render(context);
    }
}
