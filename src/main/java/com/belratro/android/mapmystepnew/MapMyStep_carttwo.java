package com.belratro.android.mapmystepnew;

/**
 * The cart opened once a package has gone into it (no extras): MapMyStep_Cart fetches
 * the signed-in user's cart page itself.
 */
public class MapMyStep_carttwo extends MapMyStep_Cart {
}
