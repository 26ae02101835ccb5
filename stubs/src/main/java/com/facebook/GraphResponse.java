package com.facebook;

/** Stand-in for the Graph API's response; the answer itself is the JSON object. */
public class GraphResponse {
}
