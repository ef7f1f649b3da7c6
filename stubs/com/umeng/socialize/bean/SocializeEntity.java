// Stand-in for the Umeng social share SDK's entity (com.umeng.socialize): the content that is shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String title;
    public final String text;
    public final String url;
    public final int icon;

    public SocializeEntity(String title, String text, String url, int icon) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.icon = icon;
    }
}
