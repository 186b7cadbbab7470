package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer types: the result of a share that went through.
 */
public interface Sharer {
    class Result {
    }
}
