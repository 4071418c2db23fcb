/* Stand-in for the host (BBS mod): the film editor's preview area. */
package mchorse.bbs_mod.ui.film;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * Where the film is shown while it is edited. Addons add their elements to it through
 * extensions: every preview runs each registered extension on itself when it is built.
 */
public class UIFilmPreview extends UIElement
{
    private static final List<Consumer<UIFilmPreview>> EXTENSIONS = new ArrayList<>();

    public final UIFilmPanel panel;

    public UIFilmPreview(UIFilmPanel panel)
    {
        this.panel = panel;

        for (Consumer<UIFilmPreview> extension : EXTENSIONS)
        {
            extension.accept(this);
        }
    }

    /**
     * Runs the extension on every preview built from now on.
     */
    public static void registerExtension(Consumer<UIFilmPreview> extension)
    {
        EXTENSIONS.add(extension);
    }
}
