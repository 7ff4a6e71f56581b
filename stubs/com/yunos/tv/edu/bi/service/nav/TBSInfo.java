package com.yunos.tv.edu.bi.service.nav;

import java.io.Serializable;

/**
 * Stand-in for the host's report info handed on with a page jump.
 */
public class TBSInfo implements Serializable {
    public String tbsFrom;
    public String tbsSpm;

    @Override
    public String toString() {
        return "TBSInfo{from=" + tbsFrom + ", spm=" + tbsSpm + "}";
    }
}
