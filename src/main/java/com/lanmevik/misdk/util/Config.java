package com.lanmevik.misdk.util;

import com.lanmevik.misdk.http.ConfigModel;

public class Config {
    /**
     * Sent with each config request.
     */
    public static final String VERSION = "1.0.0";

    /**
     * Address of the remote config server.
     */
    public static String serverUrl = "https://server.example:8091";

    /**
     * Set once the config is fetched (a default one when the fetch fails).
     */
    public static ConfigModel configModel;
}
