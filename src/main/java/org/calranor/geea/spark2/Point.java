package org.calranor.geea.spark2;

/**
 * A point or a size in pixels.
 */
class Point {

    int x;
    int y;

    Point(android.graphics.Point point) {
        x = point.x;
        y = point.y;
    }
}
