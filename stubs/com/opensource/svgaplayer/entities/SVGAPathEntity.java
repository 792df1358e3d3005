// Stand-in for SVGAPlayer's SVGAPathEntity: an SVG path string (M L H V C Q Z, absolute or relative) turned into an android Path.
package com.opensource.svgaplayer.entities;

import android.graphics.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGAPathEntity {
    private static final Pattern TOKEN = Pattern.compile("[MLHVCQZmlhvcqz]|-?\\d*\\.?\\d+(?:[eE][-+]?\\d+)?");

    private final String pathString;
    private Path cachedPath;

    public SVGAPathEntity(String pathString) {
        this.pathString = pathString.contains(",") ? pathString.replace(",", " ") : pathString;
    }

    public String getPathString() {
        return pathString;
    }

    public void buildPath(Path toPath) {
        if (cachedPath == null) {
            cachedPath = parse(pathString);
        }
        toPath.set(cachedPath);
    }

    private static Path parse(String d) {
        Path path = new Path();
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(d);
        while (m.find()) {
            tokens.add(m.group());
        }
        float x = 0;
        float y = 0;
        char cmd = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String t = tokens.get(i);
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    path.close();
                    continue;
                }
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0;
            float oy = rel ? y : 0;
            try {
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        x = ox + f(tokens, i++); y = oy + f(tokens, i++);
                        path.moveTo(x, y);
                        cmd = rel ? 'l' : 'L';
                        break;
                    case 'L':
                        x = ox + f(tokens, i++); y = oy + f(tokens, i++);
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + f(tokens, i++);
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = oy + f(tokens, i++);
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + f(tokens, i++), y1 = oy + f(tokens, i++);
                        float x2 = ox + f(tokens, i++), y2 = oy + f(tokens, i++);
                        x = ox + f(tokens, i++); y = oy + f(tokens, i++);
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        break;
                    }
                    case 'Q': {
                        float x1 = ox + f(tokens, i++), y1 = oy + f(tokens, i++);
                        x = ox + f(tokens, i++); y = oy + f(tokens, i++);
                        path.quadTo(x1, y1, x, y);
                        break;
                    }
                    default:
                        i++;
                }
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                break;
            }
        }
        return path;
    }

    private static float f(List<String> tokens, int i) {
        return Float.parseFloat(tokens.get(i));
    }
}
