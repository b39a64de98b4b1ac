package com.talratro.Macaron.food.yammyfood.Wallpaper;

// One ad placement's settings, read from one string of the remote configuration (finger.berry21,
// berry22, berry31, berry32, berry41). The string holds eight fields separated by commas, in the
// order stark, impressive, allowed, buena, mozart, shania, rabbi, tease. The empty string gives
// empty texts and zeros, so no ad is asked for.
public class lenses {
    public String stark = "";
    public String impressive = "";
    public long allowed;
    public long buena;
    public long mozart;
    public long shania;
    public long rabbi;
    public long tease;

    public lenses(String server) {
        String[] fields = server.split(",");
        if (fields.length < 8) {
            return;
        }
        stark = fields[0];
        impressive = fields[1];
        allowed = Long.parseLong(fields[2]);
        buena = Long.parseLong(fields[3]);
        mozart = Long.parseLong(fields[4]);
        shania = Long.parseLong(fields[5]);
        rabbi = Long.parseLong(fields[6]);
        tease = Long.parseLong(fields[7]);
    }
}
