/*
 * Groups images under a folder name. The image list stays null when only the name is given and is
 * created on the first accepted addImage call, so getImages can return null until then.
 */
package com.valsatro.library.entry;

import android.text.TextUtils;

import java.util.ArrayList;

public class Folder {

    private String name;
    private ArrayList<Image> images;

    public Folder(String name){
        this.name = name;
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void addImage(Image image){
        // Images that are null or have an empty path are dropped without notice.
        if(image == null || TextUtils.isEmpty(image.getPath())){
            return;
        }
        if(images == null){
            images = new ArrayList<>();
        }
        images.add(image);
    }

    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", images=" + images +
                '}';
    }
}
