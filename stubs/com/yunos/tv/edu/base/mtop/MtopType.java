package com.yunos.tv.edu.base.mtop;

/**
 * Stand-in for the API gateway's kinds of server.
 */
public enum MtopType {
    TYPE_YOUKU
}
