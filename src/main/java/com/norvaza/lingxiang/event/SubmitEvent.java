/*
 * Plain holder for an id, url, title and isLiandeng, all set by the constructor.
 */
package com.norvaza.lingxiang.event;

public class SubmitEvent {

    public SubmitEvent(int id, String url, String title, int isLiandeng) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.isLiandeng = isLiandeng;
    }

    public int id, isLiandeng;
    public String url, title;
}
