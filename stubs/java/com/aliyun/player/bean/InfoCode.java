// Stand-in for the Aliyun player SDK's info codes: the three the callers name.
package com.aliyun.player.bean;

public enum InfoCode {
    CacheSuccess, CacheError, SwitchToSoftwareVideoDecoder
}
