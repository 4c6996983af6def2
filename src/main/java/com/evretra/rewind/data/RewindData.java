/*
 * Holds the rewind settings as public static mutable fields, shared by every world and written
 * directly by the command handlers in Evretra.
 */
package com.evretra.rewind.data;

public class RewindData {
    public static boolean REWINDING = false;
    /**
     * The default of 1200 ticks equals 60 seconds at the same factor of 20 that the limit command
     * uses.
     */
    public static int MAX_TICKS = 60 * 20;

    public static boolean REWIND_BLOCKS = true;
    public static boolean REWIND_MOBS = true;
    public static boolean REWIND_PROJECTILES = true;
    public static boolean REWIND_ITEMS = true;
    public static boolean REWIND_PLAYERS = true;
    public static boolean REWIND_END_CRYSTALS = true;
    public static boolean REWIND_TIME = true;

    public static boolean REWIND_DETAILS = true;
}
