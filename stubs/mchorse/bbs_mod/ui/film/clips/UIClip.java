/* Stand-in for the host (BBS mod): the base of a clip's editor panel. */
package mchorse.bbs_mod.ui.film.clips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import mchorse.bbs_mod.data.types.MapType;
import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.film.IUIClipsDelegate;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.UISection;
import mchorse.bbs_mod.ui.utils.UI;
import mchorse.bbs_mod.utils.clips.Clip;

/**
 * A clip's panel: a column of sections (panels) across its full width. A panel builds itself
 * in the constructor by calling registerUI, to create its widgets, and then registerPanels, to
 * put them into sections. Widgets are bound with a refresh that shows the clip's value, and
 * fillData runs every refresh.
 *
 * <p>Panels are registered per clip class; createPanel builds the registered panel for a
 * clip.</p>
 */
public class UIClip<T extends Clip> extends UIElement
{
    private static final Map<Class<?>, BiFunction<Clip, IUIClipsDelegate, UIClip<?>>> FACTORIES = new HashMap<>();

    public final T clip;
    public final IUIClipsDelegate editor;

    /**
     * The column the sections go into.
     */
    protected UIElement panels;

    private final List<Runnable> refreshers = new ArrayList<>();

    public UIClip(T clip, IUIClipsDelegate editor)
    {
        this.clip = clip;
        this.editor = editor;
        this.panels = UI.column(5, 10);
        this.panels.relative(this).w(1F, 0);

        this.registerUI();
        this.registerPanels();

        this.add(this.panels);
    }

    /**
     * Registers the panel factory for a clip class (and its subclasses without one of their
     * own).
     */
    @SuppressWarnings("unchecked")
    public static <C extends Clip> void register(Class<C> type, BiFunction<C, IUIClipsDelegate, ? extends UIClip<?>> factory)
    {
        FACTORIES.put(type, (BiFunction<Clip, IUIClipsDelegate, UIClip<?>>) (BiFunction<?, ?, ?>) factory);
    }

    /**
     * Builds the panel registered for the clip's class, nearest superclass first, and fills it
     * from the clip; null when no panel is registered.
     */
    public static UIClip<?> createPanel(Clip clip, IUIClipsDelegate editor)
    {
        Class<?> type = clip.getClass();

        while (type != null)
        {
            BiFunction<Clip, IUIClipsDelegate, UIClip<?>> factory = FACTORIES.get(type);

            if (factory != null)
            {
                UIClip<?> panel = factory.apply(clip, editor);

                panel.fillData();

                return panel;
            }

            type = type.getSuperclass();
        }

        return null;
    }

    /**
     * Creates the widgets.
     */
    protected void registerUI()
    {}

    /**
     * Puts the widgets into sections in panels.
     */
    protected void registerPanels()
    {}

    /**
     * A titled section holding the elements in a column.
     */
    protected UISection section(IKey title, UIElement... elements)
    {
        UISection section = new UISection(title);

        section.fields.add(elements);

        return section;
    }

    /**
     * Remembers the refresh that shows the clip's value in the element; fillData runs it.
     */
    protected <E extends UIElement> E bind(E element, Runnable refresh)
    {
        this.refreshers.add(refresh);

        return element;
    }

    /**
     * Shows the clip's values in the widgets.
     */
    public void fillData()
    {
        for (Runnable refresh : this.refreshers)
        {
            refresh.run();
        }
    }

    /**
     * Called when the clip's duration changes, to update what depends on it. The base panel has
     * nothing that does.
     */
    protected void updateDuration(int duration)
    {}

    /**
     * Restores what the panel recorded for an undo step.
     */
    public void applyUndoData(MapType data)
    {}

    /**
     * Records the panel's state for an undo step.
     */
    public void collectUndoData(MapType data)
    {}
}
