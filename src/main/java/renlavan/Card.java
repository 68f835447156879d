/*
 * Static store for the card just read: CardListener puts text fields into obj by key, the saved
 * photo's path into path and the image into picture, and clears all three when the card is
 * removed.
 */
package renlavan;

import java.awt.Image;

import org.json.simple.JSONObject;

public class Card {

    static JSONObject obj = new JSONObject();
    static JSONObject path = new JSONObject();
    static Image picture;
    public static void clearData() {
        obj.clear();
        path.clear();
        picture = null;
    }
    /**
     * A repeated name replaces the earlier value, so each key holds only the latest read.
     */
    public static void setJSONObject(String name, String value){
        obj.put(name, value);
    }
    public static JSONObject getJSONObject(){
        return obj;
    }
    public static void setPicturPath(String name,String value){
        path.put(name, value);
    }
    public static JSONObject getPicturPath(){
        return path;
    }
    public static void setPicture(Image i){
        picture = i;
    }
    public static Image getPicture(){
        return picture;
    }
}
