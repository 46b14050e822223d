/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name: only the members that
 * app.main.AccelerometerReader calls. This machine has no sensors.
 */
package javax.microedition.sensor;

public class SensorManager {
    /** The machine has no sensor of any quantity, so none is ever found. */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        return new SensorInfo[0];
    }
}
