package com.baidu.nuomispeech.easr;

/**
 * The calls of the offline recognition library (easrJni) that the SDK makes through
 * EasrFactory.makeEasrJni(); it makes none yet.
 */
public interface EasrJniInterface {
}
