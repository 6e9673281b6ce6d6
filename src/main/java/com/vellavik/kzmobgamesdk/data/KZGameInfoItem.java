/*
 * Public-field holder for one game entry's name, URL, title and image.
 */
package com.vellavik.kzmobgamesdk.data;

// 游戏信息实体类
public class KZGameInfoItem {
    public String mName;
    public String mUrl;
    public String mTitle;
    public String mImage;
}
