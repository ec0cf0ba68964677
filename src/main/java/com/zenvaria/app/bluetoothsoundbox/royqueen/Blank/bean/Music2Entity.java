/*
 * Wraps one Music2Boby in content, which stays null until setContent assigns it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class Music2Entity {

    private Music2Boby content;

    public Music2Boby getContent() {
        return content;
    }

    public void setContent(Music2Boby content) {
        this.content = content;
    }
}
