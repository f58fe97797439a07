/*
 * Static ad switch and click counter shared across screens and adapters.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

class AdState {
    static boolean adsRemoved = false;
    static int clickCount = 0;
}
