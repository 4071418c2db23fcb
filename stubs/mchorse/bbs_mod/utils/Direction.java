/* Stand-in for the host (BBS mod): a side of an element, used to place tooltips. */
package mchorse.bbs_mod.utils;

/**
 * A side of an element, such as where its tooltip appears.
 */
public enum Direction
{
    TOP, BOTTOM, LEFT, RIGHT;
}
