/*
 * Reads a string that the installed app carries, either in its manifest meta-data or in the name
 * of an entry inside its own APK file. Both methods are static and keep no state. On failure they
 * print the stack trace and return an empty string rather than throw.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelUtil {   
    
    /**  
     * 获取application中指定的meta-data的值，出错时返回空字符串
     * @param cxt 
     * @param defaultMetaValue meta-data的名称
     */    
    public static String getMetaDataValue(Context cxt, String defaultMetaValue){  
        String value = "";  
        try{  
            PackageManager pm=cxt.getPackageManager();   
            ApplicationInfo appInfo=pm.getApplicationInfo(cxt.getPackageName(),PackageManager.GET_META_DATA);    
            // A missing key gives the text "null", because String.valueOf receives a null object.
            // A null metaData bundle throws here instead, and the catch leaves the result empty.
            value = String.valueOf(appInfo.metaData.get(defaultMetaValue));  
        }catch(Exception ex){  
            ex.printStackTrace();  
        }  
        return value;  
    }  
    
    /**  
     * 在APK中查找第一个名称以指定前缀开头的条目，
     * 返回该名称中第一个下划线之后的部分；未找到或名称中没有下划线时返回空字符串
     * @param context 
     * @param channelPrefix 条目名称的前缀
     */    
    public static  String getChannelFromApk(Context context,String channelPrefix) {   
        String ret = "";   
        ZipFile zipfile = null;
        try {   
            String sourceDir = context.getApplicationInfo().sourceDir;   
            // sourceDir is the path of the installed base APK, which is opened as an ordinary zip
            // archive.
            zipfile = new ZipFile(sourceDir);   
            Enumeration<?> entries = zipfile.entries();   
            while (entries.hasMoreElements()) {   
                ZipEntry entry = (ZipEntry) entries.nextElement();   
                // Only the first matching entry in the archive's order is kept.
                if(entry.getName().startsWith(channelPrefix)){
                    ret = entry.getName();   
                    break;
                }
            }   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   finally{ 
            //关闭文件
            if(zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace(); 
                }   
            }
        }   
        // Example: prefix "META-INF/ch" and entry "META-INF/ch_abc_1" split into three parts, so
        // the text after the first part and its underscore is "abc_1". No match, or a name such as
        // "x_", yields at most one part and so an empty result.
        String[] s = ret.split("_");
        if (s == null || s.length <= 1) {   
            return"";   
        }else {   
            return  ret.substring(s[0].length()+1);   
        }   
    }   
}
