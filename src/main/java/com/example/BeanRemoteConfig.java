package com.example;

/**
 *  配置表bean类
 *
 */
public class BeanRemoteConfig {

    /**
     * Public fields with no accessors; intValue starts at 0 and stringValue at null until
     * assigned.
     */
    public String stringValue;
    public int intValue;
}
