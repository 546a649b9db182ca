package com.bytedance.security;

/**
 * Stand-in for the maker's network client holder (TTNet, not served): only its per-request
 * options type, whose flag bpT asks for the common parameters to be added to the request.
 */
public class n {
    public static class a_2 {
        public boolean bpT;
    }
}
