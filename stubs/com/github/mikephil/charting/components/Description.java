// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served by
// any registry): the text that the stand-in LineChart draws in its bottom right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
