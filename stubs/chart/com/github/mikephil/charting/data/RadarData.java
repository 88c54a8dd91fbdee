package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Stand-in for MPAndroidChart's RadarData: the data sets of a radar chart. */
public class RadarData extends ChartData<IDataSet<Entry>> {
    @SafeVarargs
    public RadarData(IDataSet<Entry>... dataSets) {
        super(dataSets);
    }
}
