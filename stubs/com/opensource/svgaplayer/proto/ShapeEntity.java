// Stand-in for SVGAPlayer's proto ShapeEntity: a vector shape of a frame (only its type is kept).
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }

    public final ShapeType type;

    public ShapeEntity(ShapeType type) {
        this.type = type;
    }
}
