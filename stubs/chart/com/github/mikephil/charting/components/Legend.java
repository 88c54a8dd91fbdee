package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend; the stand-in chart draws no legend. */
public class Legend extends ComponentBase {
}
