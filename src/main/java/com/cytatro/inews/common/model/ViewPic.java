package com.cytatro.inews.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An image tapped in a detail page, as the page tells it: {id, cate, imgsArr: [urls], curIndex}. */
public class ViewPic {
    public String id;
    public String cate;
    public List<String> imgsArr = new ArrayList<>();
    public int curIndex;

    public ViewPic(JSONObject json) {
        id = json.optString("id");
        cate = json.optString("cate");
        curIndex = json.optInt("curIndex");
        JSONArray images = json.optJSONArray("imgsArr");
        for (int i = 0; images != null && i < images.length(); i++) {
            imgsArr.add(images.optString(i));
        }
    }
}
