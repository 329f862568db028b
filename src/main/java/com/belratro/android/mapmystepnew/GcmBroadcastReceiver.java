package com.belratro.android.mapmystepnew;

/**
 * Has no members, so as shown it receives and forwards nothing.
 */
public class GcmBroadcastReceiver {

}
