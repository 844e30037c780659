/*
 * Reads the path, name and time added of every external image from the media store on a new
 * thread, then groups them into folders for the picker. Images are listed newest first. The first
 * folder holds them all, and each other folder gathers the images that share a parent directory
 * name. Paths the caller had already selected are matched back to scanned images and returned in
 * the caller's order, together with the folders, through one listener call.
 */
package com.valsatro.monkeyking.activity.imageselect;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valsatro.library.entry.Folder;
import com.valsatro.library.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageScanner {

    /**
     * 扫描图片
     *
     * @param selectedImagePaths 选择的图片路径
     */
    public static void scanImages(final Context context, final ArrayList<String> selectedImagePaths, final OnScanFinishListener listener) {
        // The query runs off the calling thread, and the listener is invoked on this worker
        // thread, so it must switch to the main thread before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = context.getContentResolver();
                String columns[] = new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media._ID};
                // A bare column name sorts ascending, oldest first; the reverse below turns that
                // round.
                String sortOrder = MediaStore.Images.Media.DATE_ADDED;
                Cursor cursor = contentResolver.query(imageUri, columns, null, null, sortOrder);

                ArrayList<Image> images = new ArrayList<>();
                ArrayList<Image> selectImages = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                        Image image = new Image(path, time, name);
                        images.add(image);

                        // A path chosen earlier but no longer in the media store is simply
                        // dropped.
                        if (selectedImagePaths != null && selectedImagePaths.contains(path)) {
                            selectImages.add(image);
                        }
                    }
                    cursor.close();
                }

                // Rebuilds the selection in the order of selectedImagePaths rather than scan
                // order, so paths [b, a] give [image b, image a]. A path listed twice, or held by
                // two rows, yields repeated entries.
                ArrayList<Image> selectedImageList = new ArrayList<>();
                if (selectedImagePaths != null) {
                    for (String selectedPath : selectedImagePaths) {
                        for (Image selectedImage : selectImages) {
                            if (selectedImage.getPath().equals(selectedPath))
                                selectedImageList.add(selectedImage);
                        }
                    }
                }

                //Reverse the list so the newest images come first
                Collections.reverse(images);
                ArrayList<Folder> folders = buildFolders(images);

                listener.onScanFinish(folders, selectedImageList);
            }
        }).start();
    }

    private static ArrayList<Folder> buildFolders(ArrayList<Image> images) {
        ArrayList<Folder> folders = new ArrayList<>();
        // The all-images folder wraps the same list object, so it comes first in the result even
        // when the scan finds nothing.
        folders.add(new Folder("全部图片", images));

        if (images == null || images.isEmpty()) return folders;

        for (int i = 0, size = images.size(); i < size; i++) {
            String parentPath = getParentFolderName(images.get(i).getPath());
            // Images with no usable parent name appear only in the all-images folder.
            if (!TextUtils.isEmpty(parentPath)) {
                Folder parentFolder = findOrCreateFolder(parentPath, folders);
                parentFolder.addImage(images.get(i));
            }
        }
        return folders;
    }

    private static String getParentFolderName(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return "";
        // File.separator is used as a regex. For /storage/DCIM/Camera/a.jpg the parts end in
        // Camera and a.jpg, so the name is Camera. A bare a.jpg has one part and yields an empty
        // name.
        String[] parts = imagePath.split(File.separator);
        if (parts.length < 2) return "";
        return parts[parts.length - 2];
    }

    private static Folder findOrCreateFolder(String folderPath, List<Folder> folders) {
        if (!folders.isEmpty()) {
            for (int i = 0, size = folders.size(); i < size; i++) {
                Folder folder = folders.get(i);
                // Matches by folder name only, so two directories with the same last name, such as
                // two Camera folders, merge into one entry.
                if (folderPath.equals(folder.getName())) { //files belong to the same folder
                    return folder;
                }
            }
        }

        //new Folder and add to folders
        Folder folder = new Folder(folderPath);
        folders.add(folder);
        return folder;
    }

    public interface OnScanFinishListener {
        void onScanFinish(ArrayList<Folder> folders, ArrayList<Image> selectedImages);
    }
}
