package com.elvalia.deng;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
