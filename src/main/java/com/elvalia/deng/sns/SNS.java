package com.elvalia.deng.sns;

/**
 * Base of the sharing platforms' classes (WeiboSns); it holds nothing of its own.
 */
public abstract class SNS {
}
