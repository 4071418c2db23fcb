/* Stand-in for the host (BBS mod): the rows of a keyframe editor. */
package mchorse.bbs_mod.ui.framework.elements.input.keyframes;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.ui.framework.elements.input.items.FoldState;

/**
 * Lays the sheets out as rows ROW_HEIGHT pixels tall from the top of the graph area: a header
 * row where a new section starts, then the section's sheets if the fold state has the section
 * unfolded. Sheets with no section are always shown.
 */
public class UIKeyframeDopeSheet
{
    public static final int ROW_HEIGHT = 16;

    private final UIKeyframes keyframes;
    private FoldState<String> expanded = new FoldState<>();

    public UIKeyframeDopeSheet(UIKeyframes keyframes)
    {
        this.keyframes = keyframes;
    }

    /**
     * Uses the given fold state, keyed by section id, from now on.
     */
    public void setExpanded(FoldState<String> expanded)
    {
        this.expanded = expanded;
    }

    public boolean isExpanded(UIKeyframeSheet.Section section)
    {
        return section == null || this.expanded.get(section.id);
    }

    public void toggle(UIKeyframeSheet.Section section)
    {
        this.expanded.toggle(section.id);
    }

    /**
     * The rows from top to bottom.
     */
    public List<Row> getRows()
    {
        List<Row> rows = new ArrayList<>();
        UIKeyframeSheet.Section current = null;

        for (UIKeyframeSheet sheet : this.keyframes.getSheets())
        {
            if (sheet.section != null && sheet.section != current)
            {
                current = sheet.section;
                rows.add(new Row(current, null));
            }

            if (this.isExpanded(sheet.section))
            {
                rows.add(new Row(sheet.section, sheet));
            }
        }

        return rows;
    }

    private Row getRow(int mouseY)
    {
        int offset = mouseY - this.keyframes.graphArea.y;

        if (offset < 0)
        {
            return null;
        }

        List<Row> rows = this.getRows();
        int index = offset / ROW_HEIGHT;

        return index < rows.size() ? rows.get(index) : null;
    }

    /**
     * The sheet whose row is at the screen y, or null for a header row or no row.
     */
    public UIKeyframeSheet getSheet(int mouseY)
    {
        Row row = this.getRow(mouseY);

        return row == null ? null : row.sheet;
    }

    /**
     * The section whose header row is at the screen y, or null.
     */
    public UIKeyframeSheet.Section getSectionHeader(int mouseY)
    {
        Row row = this.getRow(mouseY);

        return row == null || row.sheet != null ? null : row.section;
    }

    /**
     * A section header (sheet null) or a sheet's row.
     */
    public static class Row
    {
        public final UIKeyframeSheet.Section section;
        public final UIKeyframeSheet sheet;

        public Row(UIKeyframeSheet.Section section, UIKeyframeSheet sheet)
        {
            this.section = section;
            this.sheet = sheet;
        }
    }
}
