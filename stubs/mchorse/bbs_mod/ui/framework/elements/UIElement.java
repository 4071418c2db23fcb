/* Stand-in for the host (BBS mod): the base of every UI element. */
package mchorse.bbs_mod.ui.framework.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIBaseMenu;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.utils.EventPropagation;
import mchorse.bbs_mod.ui.utils.Area;
import mchorse.bbs_mod.ui.utils.Flex;
import mchorse.bbs_mod.ui.utils.keys.KeybindManager;
import mchorse.bbs_mod.utils.Direction;

/**
 * An element of the UI tree.
 *
 * <p>Layout: resize() sets the area from the flex, relative to the element given to relative()
 * (the parent when none was given), then lays out the children. An element made a column places
 * all its children itself, hidden ones too, and a row its visible ones, one after another; a
 * column whose height was never set grows to fit them.</p>
 *
 * <p>Input: mouse clicks and key presses go to the visible children, last added first, and then
 * to the element's own subMouseClicked or subKeyPressed; the first one to answer true uses the
 * event up. A release goes to every visible element, so any drag ends.</p>
 */
public class UIElement implements IUIElement
{
    /**
     * The height an element gets in a column or a row when it sets none itself.
     */
    public static final int DEFAULT_HEIGHT = 20;

    public final Area area = new Area();
    public final Flex flex = new Flex();

    private UIElement parent;
    private final List<UIElement> children = new ArrayList<>();
    private boolean visible = true;

    private IKey tooltip;
    private Direction tooltipDirection = Direction.BOTTOM;
    private EventPropagation mouseEventPropagation = EventPropagation.PASS;
    private KeybindManager keys;

    private Layout layout = Layout.NONE;
    private int layoutMargin;
    private int layoutPadding;

    /**
     * How the children are placed.
     */
    private enum Layout
    {
        NONE, COLUMN, ROW;
    }

    /* Tree */

    public UIElement getParent()
    {
        return this.parent;
    }

    public boolean hasParent()
    {
        return this.parent != null;
    }

    public List<UIElement> getChildren()
    {
        return Collections.unmodifiableList(this.children);
    }

    /**
     * The direct children that are of the given class.
     */
    public <T> List<T> getChildren(Class<T> type)
    {
        List<T> list = new ArrayList<>();

        for (UIElement child : this.children)
        {
            if (type.isInstance(child))
            {
                list.add(type.cast(child));
            }
        }

        return list;
    }

    /**
     * Adds the elements at the end, so they are drawn above and get events before the earlier
     * ones. An element that has another parent is moved here.
     */
    public void add(UIElement... elements)
    {
        for (UIElement element : elements)
        {
            if (element == null)
            {
                continue;
            }

            if (element.parent != null)
            {
                element.parent.remove(element);
            }

            element.parent = this;
            this.children.add(element);
            element.onAdd(this);
        }
    }

    public void remove(UIElement element)
    {
        if (this.children.remove(element))
        {
            element.parent = null;
            element.onRemove(this);
        }
    }

    public void removeAll()
    {
        for (UIElement child : new ArrayList<>(this.children))
        {
            this.remove(child);
        }
    }

    public void removeFromParent()
    {
        if (this.parent != null)
        {
            this.parent.remove(this);
        }
    }

    /**
     * Called after the element was added to parent.
     */
    public void onAdd(UIElement parent)
    {}

    /**
     * Called after the element was removed from parent.
     */
    public void onRemove(UIElement parent)
    {}

    /**
     * The context of the menu this element is in, or null when it is in none.
     */
    public UIContext getContext()
    {
        UIElement element = this;

        while (element.parent != null)
        {
            element = element.parent;
        }

        if (element instanceof UIBaseMenu.UIRootElement)
        {
            return ((UIBaseMenu.UIRootElement) element).getMenu().context;
        }

        return null;
    }

    /* Visibility, tooltip, keys */

    @Override
    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public UIElement tooltip(IKey tooltip)
    {
        return this.tooltip(tooltip, Direction.BOTTOM);
    }

    public UIElement tooltip(IKey tooltip, Direction direction)
    {
        this.tooltip = tooltip;
        this.tooltipDirection = direction;

        return this;
    }

    /**
     * Whether a mouse click that no child and not the element itself used stops here anyway.
     */
    public UIElement mouseEventPropagataion(EventPropagation propagation)
    {
        this.mouseEventPropagation = propagation;

        return this;
    }

    /**
     * The element's shortcuts, run while it is visible in a menu.
     */
    public KeybindManager keys()
    {
        if (this.keys == null)
        {
            this.keys = new KeybindManager();
        }

        return this.keys;
    }

    /**
     * Whether the user is in the middle of changing something here, such as a drag.
     */
    public boolean isUserEditing()
    {
        for (UIElement child : this.children)
        {
            if (child.isVisible() && child.isUserEditing())
            {
                return true;
            }
        }

        return false;
    }

    /* Layout */

    public UIElement relative(UIElement element)
    {
        this.flex.relative = element;

        return this;
    }

    public UIElement x(int offset)
    {
        return this.x(0F, offset);
    }

    public UIElement x(float value)
    {
        return this.x(value, 0);
    }

    public UIElement x(float value, int offset)
    {
        this.flex.x.set(value, offset);

        return this;
    }

    public UIElement y(int offset)
    {
        return this.y(0F, offset);
    }

    public UIElement y(float value)
    {
        return this.y(value, 0);
    }

    public UIElement y(float value, int offset)
    {
        this.flex.y.set(value, offset);

        return this;
    }

    public UIElement w(int offset)
    {
        return this.w(0F, offset);
    }

    public UIElement w(float value)
    {
        return this.w(value, 0);
    }

    public UIElement w(float value, int offset)
    {
        this.flex.w.set(value, offset);

        return this;
    }

    public UIElement h(int offset)
    {
        return this.h(0F, offset);
    }

    public UIElement h(float value)
    {
        return this.h(value, 0);
    }

    public UIElement h(float value, int offset)
    {
        this.flex.h.set(value, offset);

        return this;
    }

    public UIElement xy(int x, int y)
    {
        return this.x(x).y(y);
    }

    public UIElement wh(int w, int h)
    {
        return this.w(w).h(h);
    }

    /**
     * Covers the given element exactly.
     */
    public UIElement full(UIElement element)
    {
        return this.relative(element).x(0F, 0).y(0F, 0).w(1F, 0).h(1F, 0);
    }

    /**
     * Places the children top to bottom, hidden ones too (they keep their place), margin pixels
     * apart and padding pixels inside the edges, each as wide as the column unless it has a pixel
     * width of its own.
     */
    public UIElement column(int margin, int padding)
    {
        this.layout = Layout.COLUMN;
        this.layoutMargin = margin;
        this.layoutPadding = padding;

        return this;
    }

    /**
     * Places the visible children left to right, margin pixels apart. Children with a pixel
     * width keep it; the others share the rest equally.
     */
    public UIElement row(int margin)
    {
        this.layout = Layout.ROW;
        this.layoutMargin = margin;
        this.layoutPadding = 0;

        return this;
    }

    /**
     * Sets the area from the flex, then lays out the children. An element with no relative
     * element and no parent keeps the area it has.
     */
    @Override
    public void resize()
    {
        UIElement relative = this.flex.relative != null ? this.flex.relative : this.parent;

        if (relative != null)
        {
            Area r = relative.area;

            this.area.set(r.x + this.flex.x.resolve(r.w), r.y + this.flex.y.resolve(r.h), this.flex.w.resolve(r.w), this.flex.h.resolve(r.h));
        }

        this.layoutChildren();
    }

    /**
     * Places the children inside the current area: by the column or row, or each by its flex.
     */
    protected void layoutChildren()
    {
        if (this.layout == Layout.COLUMN)
        {
            this.layoutColumn();
        }
        else if (this.layout == Layout.ROW)
        {
            this.layoutRow();
        }
        else
        {
            for (UIElement child : new ArrayList<>(this.children))
            {
                child.resize();
            }
        }
    }

    /**
     * The height a column or a row gives this element: its pixel height if it has one, the
     * tallest child for a row, 0 for a column (which then fits its children) and
     * DEFAULT_HEIGHT otherwise.
     */
    protected int getPreferredHeight()
    {
        if (this.flex.h.isFixed())
        {
            return this.flex.h.offset;
        }

        if (this.layout == Layout.COLUMN)
        {
            return 0;
        }

        if (this.layout == Layout.ROW)
        {
            int height = 0;

            for (UIElement child : this.children)
            {
                if (child.isVisible())
                {
                    height = Math.max(height, child.getPreferredHeight());
                }
            }

            return height > 0 ? height : DEFAULT_HEIGHT;
        }

        return DEFAULT_HEIGHT;
    }

    private void layoutColumn()
    {
        int x = this.area.x + this.layoutPadding;
        int y = this.area.y + this.layoutPadding;
        int w = this.area.w - this.layoutPadding * 2;
        boolean first = true;

        for (UIElement child : new ArrayList<>(this.children))
        {
            if (!first)
            {
                y += this.layoutMargin;
            }

            int width = child.flex.w.isFixed() ? child.flex.w.offset : w;

            child.area.set(x, y, width, child.getPreferredHeight());
            child.layoutChildren();
            y += child.area.h;
            first = false;
        }

        if (!this.flex.h.isSet())
        {
            this.area.h = y - this.area.y + this.layoutPadding;
        }
    }

    private void layoutRow()
    {
        List<UIElement> visible = new ArrayList<>();
        int fixed = 0;
        int flexible = 0;

        for (UIElement child : this.children)
        {
            if (!child.isVisible())
            {
                continue;
            }

            visible.add(child);

            if (child.flex.w.isFixed())
            {
                fixed += child.flex.w.offset;
            }
            else
            {
                flexible += 1;
            }
        }

        int free = this.area.w - this.layoutMargin * Math.max(0, visible.size() - 1) - fixed;
        int share = flexible > 0 ? Math.max(0, free / flexible) : 0;
        int x = this.area.x;

        for (UIElement child : visible)
        {
            int width = child.flex.w.isFixed() ? child.flex.w.offset : share;

            child.area.set(x, this.area.y, width, this.area.h);
            child.layoutChildren();
            x += width + this.layoutMargin;
        }
    }

    /* Input */

    private List<UIElement> visibleChildrenTopFirst()
    {
        List<UIElement> list = new ArrayList<>();

        for (UIElement child : this.children)
        {
            if (child.isVisible())
            {
                list.add(0, child);
            }
        }

        return list;
    }

    @Override
    public boolean mouseClicked(UIContext context)
    {
        for (UIElement child : this.visibleChildrenTopFirst())
        {
            if (child.mouseClicked(context))
            {
                return true;
            }
        }

        if (this.subMouseClicked(context))
        {
            return true;
        }

        if (this.mouseEventPropagation == EventPropagation.BLOCK)
        {
            return true;
        }

        return this.mouseEventPropagation == EventPropagation.BLOCK_INSIDE && this.area.isInside(context);
    }

    /**
     * The element's own click handling; true uses the click up.
     */
    protected boolean subMouseClicked(UIContext context)
    {
        return false;
    }

    @Override
    public boolean mouseReleased(UIContext context)
    {
        boolean used = false;

        for (UIElement child : this.visibleChildrenTopFirst())
        {
            used = child.mouseReleased(context) || used;
        }

        return this.subMouseReleased(context) || used;
    }

    /**
     * The element's own release handling.
     */
    public boolean subMouseReleased(UIContext context)
    {
        return false;
    }

    @Override
    public boolean keyPressed(UIContext context)
    {
        for (UIElement child : this.visibleChildrenTopFirst())
        {
            if (child.keyPressed(context))
            {
                return true;
            }
        }

        return this.subKeyPressed(context);
    }

    /**
     * The element's own key handling; the base runs the shortcuts registered through keys().
     */
    protected boolean subKeyPressed(UIContext context)
    {
        return this.keys != null && this.keys.check(context);
    }

    /* Drawing */

    /**
     * Draws the visible children, first added first.
     */
    @Override
    public void render(UIContext context)
    {
        for (UIElement child : new ArrayList<>(this.children))
        {
            if (child.isVisible())
            {
                child.render(context);
            }
        }
    }
}
