/*
 * Builds folder paths under the SD card root for images and for the downloaded APK. It also offers
 * small file helpers: listing the images in a folder, reading a number from an image file name,
 * creating a file, and deleting one file or a folder's direct children. judgePath relies on
 * getOldPath, which creates the folder if it is missing and then lists it.
 */
package com.evvira.decoration.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Each path is computed once, when the class loads, by joining the SD card path with a folder
     * name. APK_PATH is DECORATION_DOWNLOAD followed by Decoration.apk.
     */
    public final static String PATH = SDCardUtils.getSDCardPath()+"imagepath/";
       public final static String SERVICE_IMAGES = SDCardUtils.getSDCardPath()+"serviceimages/";
    public final  static String DECORATION_DOWNLOAD=SDCardUtils.getSDCardPath()+"DecorationDownload/";
    public final  static String APK_NAME="Decoration.apk";

    public final static String APK_PATH=DECORATION_DOWNLOAD+APK_NAME;

    public static int judgePath(String path){
        // No images: realPath stays null and 0 is returned.
        List<String> oldPaths=getOldPath(path);
        String realPath=oldPaths.isEmpty()?null:oldPaths.get(0);
        Logger.e("realPath", realPath + "");
        int number=0;
        if(realPath!=null){
            // The text between the last slash and the last dot is parsed as an integer, so
            // /sd/imagepath/7.jpg gives 7. Only the first listed image is read, and listFiles
            // returns files in no set order.
            String index=realPath.substring(realPath.lastIndexOf("/")+1, realPath.lastIndexOf("."));
            number=Integer.parseInt(index);
        }
        return number;
    }


    public static List<String> getOldPath(String path) {
        List<String> list = new ArrayList<>();
        File f = new File(path);
        // mkdir makes only the last folder, not any missing parents.
        if (!f.exists()) {
            f.mkdir();
        }
        File[] fileArray = new File(path).listFiles();
        Logger.e("size", fileArray.length + "" + "----" + path);
        if (fileArray.length > 0) {
            for (File file : fileArray) {
                // Only regular files pass this check. Subfolders are skipped, not searched.
                if (file.isFile()) {
                    if (isImage(file.getName()))
                        list.add(file.getAbsolutePath());
                }

            }
            return list;
        } else{
              return list;
        }
    }


    public static boolean isImage(String name){

        // The jpeg test has no dot, so any name ending in jpeg counts. The test is case-sensitive,
        // so a name ending in .JPG does not.
        if(name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith("jpeg") ){
            return true;
        }
        return false;
    }


    /**
     * 删除该路径下面的所有文件
     * @param path
     *
     */
    public static void delFile(String path ){
        File file=new File(path);
        if(file.isFile()){
            file.delete();
        }else{
            // Only direct children are deleted. A child folder that still holds files stays, and
            // so does the folder at path itself.
            File[] files=file.listFiles();
            if(files!=null&&files.length>0){
                for (File child:files){
                    if(child.exists()){
                        child.delete();
                    }
                }
            }
        }

    }


    /**
     * 在该路径下创建文件
     * @param path
     *
     */
    public static boolean createFile(String path,String name ){
        File file=new File(path,name);
        boolean flag=false;
        // Returns false both when the file already exists and when creating it throws.
        if(!file.exists()){
            try {
                flag=file.createNewFile();
                Log.e("flag",flag+"");
            } catch (IOException e) {
                flag=false;
            }
        }
          return flag;
    }

    /**
     *删除单个文件
     *
     * @param path
     */
    public static void delOneFile(String path ){
        File file=new File(path);
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }
        }

    }

}
