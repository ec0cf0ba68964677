/*
 * Names each server request; HttpFactory passes one to HttpConfig.url to choose the request's URL.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

public enum HttpType {
    GET_TRANSCCEIVER,
    GET_TYPEBYMUSIC,
    GET_MUSICONE,
    GET_MUSICBYNAME,
    GET_MUSICBYSPECIAL,
    GET_SPECIALBYNAME,
    GET_VERSION,
    REGISTER,
    LOGIN,
    GET_COLUMLIST,
    GET_SPECIALLIST
}
