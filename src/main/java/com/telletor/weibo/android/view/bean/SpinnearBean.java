package com.telletor.weibo.android.view.bean;

/** One item of a SpinnerViewPop: the text shown, its value and the colour of the text when it is the picked one. */
public class SpinnearBean {
    private String paraName;
    private String paraValue;
    /**
     * A colour string for Color.parseColor; null or empty leaves the text colour as it is.
     */
    private String checkColor;
    /**
     * SpinnerViewPop sets this so only the picked item is true; showList ticks that item.
     */
    private boolean selectedState;

    public String getParaName() {
        return paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    public String getCheckColor() {
        return checkColor;
    }

    public void setCheckColor(String checkColor) {
        this.checkColor = checkColor;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }
}
