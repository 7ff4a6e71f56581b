package com.yunos.tv.edu.base.entity;

import java.io.Serializable;

/**
 * Stand-in for the host's marker of data parsed from the gateway.
 */
public interface IEntity extends Serializable {
}
