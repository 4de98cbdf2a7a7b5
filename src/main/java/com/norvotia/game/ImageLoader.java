/*
 * Parses an animation XML resource into a Timeline and caches it by resource id. Load must run for
 * an id before get returns it; otherwise get gives null. A frame's parts are gathered between its
 * start and end tags, then copied into a KeyFrame when the frame closes. Loading an id again
 * replaces its timeline.
 */
package com.norvotia.game;

import android.content.Context;
import android.content.res.XmlResourceParser;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the animations kept as XML resources (R.drawable.NAME) and keeps them by resource id:
 * <timeline name="NAME"><frame x="0" time="0.2"><part region="REGION" x="0" y="0"/>...</frame>...</timeline>
 * A frame's time is when it ends, counted from the start of the timeline.
 */
public final class ImageLoader {
    private static IntMap<Timeline> timelines = new IntMap<Timeline>();

    public static void load(int id, Context context) {
        XmlResourceParser parser = context.getResources().getXml(id);
        String name = null;
        Array<KeyFrame> frames = new Array<KeyFrame>();
        Array<PartData> parts = new Array<PartData>();
        float offsetX = 0, time = 0;
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("timeline")) {
                        name = parser.getAttributeValue(null, "name");
                    } else if (parser.getName().equals("frame")) {
                        // A missing x or time attribute gives null, so parseFloat throws and the
                        // catch below reports it.
                        offsetX = Float.parseFloat(parser.getAttributeValue(null, "x"));
                        time = Float.parseFloat(parser.getAttributeValue(null, "time"));
                        // Clearing only drops the list's references, so the previous frame keeps
                        // its own PartData objects and this frame starts empty.
                        parts.clear();
                    } else if (parser.getName().equals("part")) {
                        parts.add(new PartData(parser.getAttributeValue(null, "region"),
                                Float.parseFloat(parser.getAttributeValue(null, "x")),
                                Float.parseFloat(parser.getAttributeValue(null, "y"))));
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("frame")) {
                    KeyFrame frame = new KeyFrame(offsetX, time, parts.size);
                    for (int i = 0; i < parts.size; i++) {
                        frame.parts[i] = parts.get(i);
                    }
                    frames.add(frame);
                }
            }
        } catch (Exception e) {
            // Nothing is cached when reading fails, so get keeps returning any timeline from an
            // earlier load of this id.
            throw new GdxRuntimeException("Couldn't read animation " + id, e);
        } finally {
            // Runs on both paths, so the resource parser is released even when parsing fails.
            parser.close();
        }
        // Frames keep document order, and name stays null if no timeline tag was seen.
        Timeline timeline = new Timeline(name, frames.size);
        for (int i = 0; i < frames.size; i++) {
            timeline.frames[i] = frames.get(i);
        }
        timelines.put(id, timeline);
    }

    public static Timeline get(int id) {
        return timelines.get(id);
    }
}
