/*
 * Config endpoint result: live flag, current season, minimum version code.
 */
package com.quavolia.tennis.gateway.api.models;

public class TennisConfig {
    public boolean live;
    public int season;
    public int minVersionCode;
}
