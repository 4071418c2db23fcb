/* Stand-in for the host (Minecraft): a shader program used by UI drawing. Holds nothing. */
package net.minecraft;

/**
 * A shader program. The stand-in compiles nothing and holds nothing.
 */
public class class_5944
{}
