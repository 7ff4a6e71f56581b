package com.yunos.tv.edu.base.mtop;

/**
 * Stand-in for the API gateway's error: a read or parse failure of an answer.
 */
public class MtopException extends Exception {
    public MtopException(String message, Throwable cause) {
        super(message, cause);
    }
}
