/*
 * Holds one stream entry parsed by Gson: its id, model, orientation values, branding images,
 * playable sources, hotspots and social data. MediaList.getCurrentStream finds a Stream by id, and
 * getStreamSource then picks one of its sources by type. Start follows that path to reach the HTTP
 * stream URL.
 */
package com.ixmeza.mobileplayer.jsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Stream {
    private int id;

    private String model;

    private float north;

    @SerializedName("start_angle")
    private float startAngle;

    @SerializedName("brand_logo")
    private String brandLogo;

    private String watermark;

    private List<Source> sources;

    private List<Hotspot> hotspots;

    private Social social;

    private int x;

    private int y;

    private float scale;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public float getNorth() {
        return north;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
    }

    /**
     * @param type the source type, e.g. Source.TYPE_HTTP_STREAM
     * @return the first source of that type, null when there is none
     */
    public Source getStreamSource(String type) {
        // A stream parsed without a "sources" key has null here, and that returns null just as a
        // list with no match does.
        if (sources != null) {
            for (Source source : sources) {
                // equals is called on the argument, so a source with a null type is simply
                // skipped, while a null type argument throws.
                if (type.equals(source.getType())) {
                    return source;
                }
            }
        }
        // When several sources share the type, only the first in list order is ever returned.
        return null;
    }

    public List<Hotspot> getHotspots() {
        return hotspots;
    }

    public Social getSocial() {
        return social;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }
}
