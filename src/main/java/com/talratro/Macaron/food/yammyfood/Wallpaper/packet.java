package com.talratro.Macaron.food.yammyfood.Wallpaper;

// What the remote database holds at the app's path: the configuration and its version number.
public class packet {
    public finger dues;
    public long referred;

    public packet() {
    }
}
