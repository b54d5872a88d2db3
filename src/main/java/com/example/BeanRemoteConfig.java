package com.example;

/**
 *  配置表bean类
 *
 */
public class BeanRemoteConfig {

    /**
     * Public fields with no accessors, named as the remote JSON's keys; aev starts at 0 and iC at
     * null until assigned.
     */
    public String iC;
    public int aev;
}
