package com.syvezo.wall.common;

/**
 * How AbstCache holds values in memory.
 */
public enum ReferenceType {
	/** Soft references: the memory copy may be dropped when memory runs low. */
	SOFT
}
