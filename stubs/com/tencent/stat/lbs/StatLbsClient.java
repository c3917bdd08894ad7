/*
 * Stand-in for Tencent stat's LBS client, the work LocationHandler dispatches. The location
 * service is an outside service, so each operation only keeps its last request (readable
 * below) and logs it.
 */
package com.tencent.stat.lbs;

public class StatLbsClient {

    static StatLogger logger = new StatLogger("StatLbsClient");

    public StatLbsClearOption lastClearOption;
    public StatUser lastUser;
    public StatLbsRegisterOption lastRegisterOption;
    public StatLbsRequestOption lastRequestOption;
    /** How many times g() and j() ran. */
    public int gCount;
    public int jCount;

    /** Clear: keeps the option. */
    void clear(StatLbsClearOption option) {
        lastClearOption = option;
        logger.d("clear " + option);
    }

    /** Register the user with the option (null when none was given). */
    void register(StatUser user, StatLbsRegisterOption option) {
        lastUser = user;
        lastRegisterOption = option;
        logger.d("register " + user + " " + option);
    }

    /** Request a location update. */
    void request(StatLbsRequestOption option) {
        lastRequestOption = option;
        logger.d("request " + option);
    }

    void g() {
        gCount++;
        logger.d("g");
    }

    void j() {
        jCount++;
        logger.d("j");
    }
}
