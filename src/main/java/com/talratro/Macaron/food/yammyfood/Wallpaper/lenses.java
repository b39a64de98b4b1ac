package com.talratro.Macaron.food.yammyfood.Wallpaper;

// One ad placement's settings, read from one string of the remote configuration (finger.berry21,
// berry22, berry31, berry32, berry41). The string holds eight fields separated by commas, in the
// order adType, adKey, maxRequests, maxEngagements, skipFirst, showEvery, maxTime, reward. The
// empty string gives empty texts and zeros, so no ad is asked for.
public class lenses {
    public String adType = "";
    public String adKey = "";
    public long maxRequests;
    public long maxEngagements;
    public long skipFirst;
    public long showEvery;
    public long maxTime;
    public long reward;

    public lenses(String server) {
        String[] fields = server.split(",");
        if (fields.length < 8) {
            return;
        }
        adType = fields[0];
        adKey = fields[1];
        maxRequests = Long.parseLong(fields[2]);
        maxEngagements = Long.parseLong(fields[3]);
        skipFirst = Long.parseLong(fields[4]);
        showEvery = Long.parseLong(fields[5]);
        maxTime = Long.parseLong(fields[6]);
        reward = Long.parseLong(fields[7]);
    }
}
