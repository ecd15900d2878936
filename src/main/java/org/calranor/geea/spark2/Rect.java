package org.calranor.geea.spark2;

/**
 * A rectangle in pixels: its top-left corner, width and height.
 */
class Rect {

    int x;
    int y;
    int w;
    int h;
}
