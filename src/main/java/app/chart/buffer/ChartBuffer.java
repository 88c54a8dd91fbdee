package app.chart.buffer;

/**
 * Base of the chart buffers: a float array that feed() fills with drawing positions, the write
 * index, and the animation phases that scale what is fed.
 */
public abstract class ChartBuffer<T> {
    protected int index = 0;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public ChartBuffer(int size) {
        index = 0;
        buffer = new float[size];
    }

    public abstract void feed(T data);

    /** Sets the write index back to the start. */
    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }
}
