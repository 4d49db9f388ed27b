/*
 * Holds a single public int, set through the constructor.
 */
package com.norvaza.lingxiang.event;

public class MainEvent {
    public int num = 0;

    public MainEvent(int num) {
        this.num = num;
    }
}
