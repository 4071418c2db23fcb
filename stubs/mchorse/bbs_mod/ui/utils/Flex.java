/* Stand-in for the host (BBS mod): where an element sits relative to another one. */
package mchorse.bbs_mod.ui.utils;

import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * Each of x, y, w and h is a fraction of the relative element's width or height plus a pixel
 * offset; x and y count from the relative element's corner. Without a relative element the
 * parent is used.
 */
public class Flex
{
    public UIElement relative;

    public final Unit x = new Unit();
    public final Unit y = new Unit();
    public final Unit w = new Unit();
    public final Unit h = new Unit();

    /**
     * A fraction (value) of a size plus pixels (offset).
     */
    public static class Unit
    {
        public float value;
        public int offset;

        public void set(float value, int offset)
        {
            this.value = value;
            this.offset = offset;
        }

        public int resolve(int size)
        {
            return (int) (size * this.value) + this.offset;
        }

        /**
         * Whether anything was set; an unset height lets a column fit its children.
         */
        public boolean isSet()
        {
            return this.value != 0F || this.offset != 0;
        }

        /**
         * Whether it is a plain pixel size, which columns and rows keep.
         */
        public boolean isFixed()
        {
            return this.value == 0F && this.offset > 0;
        }
    }
}
