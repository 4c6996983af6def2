package net.minecraft;

/** Stand-in for Minecraft's Random (intermediary class_5819). */
public class class_5819 extends java.util.Random {
}
