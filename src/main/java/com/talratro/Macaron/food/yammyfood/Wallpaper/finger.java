package com.talratro.Macaron.food.yammyfood.Wallpaper;

// Remote configuration read by Gson; the field names are the JSON keys.
public class finger {
    public String beginners;
    public String berry11;
    public String berry12;
    public String berry21;
    public String berry22;
    public String berry31;
    public String berry32;
    public String berry41;
    public String berry42;
    public String biopsy;
    public long burlington;
    public String comma;
    public long difficult;
    public long lighting;
    public String mukunda;
    public long outdated;
    public long scheme;

}
