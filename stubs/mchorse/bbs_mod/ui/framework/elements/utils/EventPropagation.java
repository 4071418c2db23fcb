/* Stand-in for the host (BBS mod): whether an element lets mouse events through. */
package mchorse.bbs_mod.ui.framework.elements.utils;

/**
 * PASS lets an unhandled click go on to the elements underneath, BLOCK stops every click and
 * BLOCK_INSIDE stops the clicks inside the element's area.
 */
public enum EventPropagation
{
    PASS, BLOCK, BLOCK_INSIDE;
}
