/* Stand-in for the host (BBS mod): what a clip panel asks of the clips editor that shows it. */
package mchorse.bbs_mod.ui.film;

import java.util.function.Consumer;

import mchorse.bbs_mod.settings.values.base.BaseValue;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * The clips editor as a clip panel sees it: edits go through it, and it can show an embedded view.
 */
public interface IUIClipsDelegate
{
    /**
     * Applies the edit to the value, and to the value of the same id in the other selected
     * clips.
     */
    public <T extends BaseValue> void editMultiple(T value, Consumer<T> consumer);

    /**
     * Shows the element embedded in the clips editor, in place of any other embedded element;
     * null removes the embedded element.
     */
    public void embedView(UIElement element);
}
