/*
 * Mutable model of one answer-card option: its label, whether it is the right answer, whether it
 * is checked, and a count. AnswerAdapter changes the checked flag in place when the option is
 * tapped.
 */
package com.daldatia.bean;

/**
 * An option of the answer card: its letter, whether it is right / chosen, and its count.
 */
public class AnswerBean {
    /**
     * Fixed at construction, with no setter; AnswerAdapter uses it as the option's label.
     */
    private String name;
    private boolean right;
    private boolean checked;
    private int count;

    public AnswerBean(String name, boolean right, boolean checked, int count) {
        this.name = name;
        this.right = right;
        this.checked = checked;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
