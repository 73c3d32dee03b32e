/*
 * Immutable pair set once in the constructor; score is a boxed Float, so it may hold null, unlike
 * a primitive.
 */
package com.galdefen.android.safe_campus.parent;

/**
 * 成绩单中一门科目的名称和分数
 */
public class ScoreBean {
    private Float score;
    private String name;

    public ScoreBean(Float score, String name) {
        this.score = score;
        this.name = name;
    }

    public Float getScore() {
        return score;
    }

    public String getName() {
        return name;
    }
}
