/* Stand-in for the host (BBS mod): shortcuts for building rows, columns and labels. */
package mchorse.bbs_mod.ui.utils;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.utils.UILabel;

/**
 * Builds common element groups: rows, columns, labels and label rows.
 */
public class UI
{
    /**
     * The elements side by side, 5 pixels apart, sharing the width.
     */
    public static UIElement row(UIElement... elements)
    {
        return row(5, elements);
    }

    public static UIElement row(int margin, UIElement... elements)
    {
        UIElement row = new UIElement();

        row.row(margin);
        row.add(elements);

        return row;
    }

    public static UIElement column(int margin, UIElement... elements)
    {
        return column(margin, 0, elements);
    }

    /**
     * The elements top to bottom, margin pixels apart and padding pixels inside the edges.
     */
    public static UIElement column(int margin, int padding, UIElement... elements)
    {
        UIElement column = new UIElement();

        column.column(margin, padding);
        column.add(elements);

        return column;
    }

    public static UILabel label(IKey label)
    {
        return new UILabel(label);
    }

    /**
     * A label width pixels wide with the element filling the rest of the row.
     */
    public static UIElement labelRow(IKey label, int width, UIElement element)
    {
        UILabel text = label(label);

        text.w(width);

        return row(0, text, element);
    }
}
