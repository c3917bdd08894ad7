/*
 * Stand-in for Tencent stat's LBS client, the work LocationHandler dispatches. The location
 * service is an outside service, so each operation only keeps its last request (readable
 * below) and logs it.
 */
package com.tencent.stat.lbs;

public class StatLbsClient {

    static StatLogger g = new StatLogger("StatLbsClient");

    public StatLbsClearOption lastClearOption;
    public StatUser lastUser;
    public StatLbsRegisterOption lastRegisterOption;
    public StatLbsRequestOption lastRequestOption;
    /** How many times g() and j() ran. */
    public int gCount;
    public int jCount;

    /** Clear: keeps the option. */
    static void access$800(StatLbsClient client, StatLbsClearOption option) {
        client.lastClearOption = option;
        g.d("clear " + option);
    }

    /** Register the user with the option (null when none was given). */
    void a(StatUser user, StatLbsRegisterOption option) {
        lastUser = user;
        lastRegisterOption = option;
        g.d("register " + user + " " + option);
    }

    /** Request a location update. */
    static void access$900(StatLbsClient client, StatLbsRequestOption option) {
        client.lastRequestOption = option;
        g.d("request " + option);
    }

    void g() {
        gCount++;
        g.d("g");
    }

    void j() {
        jCount++;
        g.d("j");
    }
}
