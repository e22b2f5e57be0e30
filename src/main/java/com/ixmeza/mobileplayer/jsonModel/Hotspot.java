/*
 * Gson-mapped data for one 360° hotspot: its id, title, position as horizontal and vertical
 * angles, normal and hover icon URLs, and an action type with its parameters. Everything is plain
 * get and set, except that the horizontal angle is normalized when read.
 */
package com.ixmeza.mobileplayer.jsonModel;

import com.google.gson.annotations.SerializedName;

public class Hotspot {
    private int id;

    private String title;

    /**
     * The JSON keys differ from the field names, so these annotations bind "hangle", "vangle",
     * "icon_url" and the rest; a key spelled differently in the feed is ignored by Gson and the
     * field keeps its default.
     */
    @SerializedName("hangle")
    private int hAngle; //horizontal angle

    @SerializedName("vangle")
    private int vAngle; //vertical angle

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("icon_hover_url")
    private String iconHoverUrl;

    @SerializedName("action_type")
    private String actionType;

    @SerializedName("action_param")
    private ActionParam actionParam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int gethAngle() {
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again maps any int
        // into 0..359: -30 gives -30 + 360 = 330, then 330; 725 gives 5 + 360 = 365, then 5.
        return ((hAngle % 360) + 360 ) %360;
    }

    public void sethAngle(int hAngle) {
        this.hAngle = hAngle;
    }

    public int getvAngle() {
        return vAngle;
    }

    public void setvAngle(int vAngle) {
        this.vAngle = vAngle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconHoverUrl() {
        return iconHoverUrl;
    }

    public void setIconHoverUrl(String iconHoverUrl) {
        this.iconHoverUrl = iconHoverUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public ActionParam getActionParam() {
        return actionParam;
    }

    public void setActionParam(ActionParam actionParam) {
        this.actionParam = actionParam;
    }
}
