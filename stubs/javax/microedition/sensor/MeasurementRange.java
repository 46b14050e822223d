/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name: only the members that
 * app.main.AccelerometerReader calls. This machine has no sensors.
 */
package javax.microedition.sensor;

public class MeasurementRange {
    private final double smallest;
    private final double largest;

    public MeasurementRange(double smallest, double largest) {
        this.smallest = smallest;
        this.largest = largest;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
