package com.lanratra.ibraceletplus.rayinview.util;

/** A media app with an active session. */
public class MusicInfo {
    private String pkgName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
