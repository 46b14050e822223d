/*
 * Reads the device accelerometer and passes every sample on to GameMIDlet.instance. startSensor
 * runs run() on a new thread, which opens the first acceleration sensor and registers this object
 * as its listener. From then on the sensor calls dataReceived, which copies the three axis values
 * and the range of channel 0 into fields before forwarding them. stopSensor closes the connection
 * that run stored, so it only works after run has opened one; before that the null connection
 * throws and the error is only printed.
 */
package app.main;

import app.com.renderedideas.game.GameMIDlet;
import app.com.renderedideas.game.MessageBox;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerReader extends GameService implements Runnable, DataListener {

    private SensorConnection sensorConnection;
    private double accelX;
    private double accelY;
    private double accelZ;
    private double rangeMin;
    private double rangeMax;

    AccelerometerReader() {
    }

    @Override
    public void run() {
        try {
            sensorConnection = openSensor();
            if (sensorConnection != null) {
                // A buffer size of 1 means each callback carries one value per channel, which is
                // why dataReceived reads only index 0.
                sensorConnection.setDataListener(this, 1);
                accelX = 65.0;
            } else {
                accelX = 66.0;
            }
        } catch (Exception e) {
            System.out.println("Error:39nd:" + e);
            MessageBox.showMessage("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
        }
    }

    public final void startSensor() {
        (new Thread(this)).start();
    }

    /**
     * Takes the first match and never returns null: a missing sensor, and any security, I/O or
     * bad-URL failure on open, all become an IOException.
     */
    private static SensorConnection openSensor() throws IOException {
        {
            SensorInfo[] aSensorInfo = SensorManager.findSensors("acceleration", null);

            if (aSensorInfo.length > 0) {
                try {
                    return ((SensorConnection) Connector.open(aSensorInfo[0].getUrl()));
                } catch (SecurityException securityexception) {
                    throw new IOException("could not open sensor");
                } catch (IOException ioexception) {
                    throw new IOException("could not open sensor");
                } catch (IllegalArgumentException illegalargumentexception) {
                    throw new IOException("could not open sensor");
                }
            } else {
                throw new IOException("acceleration sensor not found");
            }
        }
    }

    public final void stopSensor() {
        try {
            sensorConnection.close();
        } catch (Exception e) {
            System.out.println("error closing sensor:" + e);
        }
    }

    /**
     * Expects at least three channels in X, Y, Z order. The data type of channel 0 decides how all
     * three are read, and the range always comes from the first measurement range of channel 0.
     */
    public void dataReceived(SensorConnection aSensorConnection, Data[] aData, boolean isError) {
        if (aData[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_DOUBLE) {
            accelX = aData[0].getDoubleValues()[0];
            accelY = aData[1].getDoubleValues()[0];
            accelZ = aData[2].getDoubleValues()[0];
            rangeMin = aData[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = aData[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if (aData[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_INT) {
            accelX = aData[0].getIntValues()[0];
            accelY = aData[1].getIntValues()[0];
            accelZ = aData[2].getIntValues()[0];
            rangeMin = aData[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = aData[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }
        GameMIDlet.instance.dataReceived(accelX, accelY, accelZ, rangeMin, rangeMax);
    }

}
