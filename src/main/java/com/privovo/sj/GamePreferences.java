/*
 * Wraps a private SharedPreferences file that stores per-key first-run flags and one role creation
 * time string, which reads as "unknown" until it is set.
 */
package com.privovo.sj;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {

    private final SharedPreferences gamePreferences;

    public GamePreferences(Context context) {
        gamePreferences = context.getApplicationContext().getSharedPreferences("con.xdw.perf", Context.MODE_PRIVATE);

    }

    /**
     * A missing key reads as true, so the first call with a key writes false and returns true, and
     * every later call with that key returns false.
     */
    public boolean isFirstRun(String key) {
        boolean isFirstRun = gamePreferences.getBoolean(key, true);
        SharedPreferences.Editor editor = gamePreferences.edit();
        if (!isFirstRun) return false;
        editor.putBoolean(key, false);
        editor.apply();
        return true;
    }


    public void setCreateTime(String createTime) {
        gamePreferences.edit().putString("createTime", createTime).apply();
    }

    public String getCreateTime() {
        return gamePreferences.getString("createTime", "unknown");
    }


}
