package com.baidu.nuomivoicerecognition.android;

import java.io.Serializable;

/**
 * Candidate的名称和可信度
 */
public final class Candidate implements NoProGuard, Serializable {

    /**
     * 序列化版本
     */
    private static final long serialVersionUID = 1L;

    /**
     * 可信度
     */
    final double belief;

    /**
     * 字符串
     */
    private String wordString;

    /**
     *  构造方法
     *  @param wordString 内容
     *  @param belief 可信度
     */
    public Candidate(String wordString, double belief) {
        // Stored as given, with no null or range check on either value.
        this.wordString = wordString;
        this.belief = belief;
    }

    /**
     * 获取可信度
     * @return 可信度
     */
    public double getBelief() {
        return belief;
    }

    /**
     * 获取候选词
     * @return 候选词内容
     */
    public String getWord() {
        return this.wordString;
    }


    /**
     *
     * 设置候选词
     * @param cand 候选词
     */
    public void setWord(String cand) {
        // Only the word can be replaced; belief is fixed at construction.
        this.wordString = cand;
    }

    /**
     * [wordString,belief]
     */
    @Override
    public String toString() {
        // Changing fields affects compatibility with instances serialized under serialVersionUID
        // 1.
        return "[" + wordString + "," + belief + "]";
    }
}
