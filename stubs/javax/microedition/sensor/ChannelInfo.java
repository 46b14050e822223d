/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name: only the members that
 * app.main.AccelerometerReader calls. This machine has no sensors.
 */
package javax.microedition.sensor;

public interface ChannelInfo {
    int TYPE_DOUBLE = 1;
    int TYPE_INT = 2;

    int getDataType();

    MeasurementRange[] getMeasurementRanges();
}
