/*
 * Range whose bounds are set as int and read back as Long.
 */
package app.tcp;

public interface LongRange {
    Long getMin();

    void setMin(int paramInt);

    Long getMax();

    void setMax(int paramInt);
}
