// Stand-in for SVGAPlayer's SVGAVideoShapeEntity: a frame's shape; a "keep" shape reuses the previous frame's shapes.
package com.opensource.svgaplayer.entities;

import com.opensource.svgaplayer.proto.ShapeEntity;
import org.json.JSONObject;

public class SVGAVideoShapeEntity {
    public enum Type {
        shape, rect, ellipse, keep
    }

    private final Type type;

    /**
     * Only the type is read; SVGAPlayer's class also reads args, styles and transform.
     */
    public SVGAVideoShapeEntity(JSONObject obj) {
        Type parsed = Type.shape;
        String name = obj.optString("type");
        for (Type t : Type.values()) {
            if (t.name().equalsIgnoreCase(name)) {
                parsed = t;
            }
        }
        this.type = parsed;
    }

    public SVGAVideoShapeEntity(ShapeEntity obj) {
        ShapeEntity.ShapeType t = obj.type == null ? ShapeEntity.ShapeType.SHAPE : obj.type;
        this.type = Type.values()[t.ordinal()];
    }

    public Type getType() {
        return type;
    }

    public boolean keepsPreviousShapes() {
        return type == Type.keep;
    }
}
