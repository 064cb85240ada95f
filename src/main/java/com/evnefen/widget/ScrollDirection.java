package com.evnefen.widget;

/**
 * Which way the first visible item moved between two scroll events. UP means toward the list's end.
 */
public enum ScrollDirection {
    SAME, UP, DOWN
}
