/*
 * Holds the selected game mode and maps it to a service host. API_SERVICE_HOST builds its lookup
 * map on every call and returns null for modes without an entry, here LOCAL and TEST.
 */
package com.ixlaren;

import android.annotation.SuppressLint;

import java.util.HashMap;

public final class Constants {
    public enum GAME_MODE {
        PROD,
        STAGING,
        LOCAL,
        TEST
    }

    public static String API_SERVICE_HOST() {
        @SuppressLint("UseSparseArrays") HashMap<GAME_MODE, String> mode = new HashMap<GAME_MODE, String>() {{
            put(GAME_MODE.PROD, "https://api.service.example");
            put(GAME_MODE.STAGING, "https://api.service.example");
        }};
        return mode.get(CURRENT_GAME_MODE);
    }

    public static GAME_MODE CURRENT_GAME_MODE = GAME_MODE.PROD;
}
