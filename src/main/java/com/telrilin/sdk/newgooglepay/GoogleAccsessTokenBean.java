/*
 * The field names are the JSON keys as they stand, so Gson fills them without renaming.
 */
package com.telrilin.sdk.newgooglepay;

import lombok.Data;

/**
 * Google's OAuth token answer, as Gson reads it.
 */
@Data
public class GoogleAccsessTokenBean {
    private String access_token;
    private String refresh_token;
}
