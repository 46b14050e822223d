/*
 * Checks by name for a platform gesture API class and, if it exists, instantiates the class named
 * "as" as the shared instance; initGestures reports whether that worked.
 */
package app.main;

public abstract class GestureSupport
        
{    
    public static GestureSupport instance;
            
    public static boolean initGestures()
    {

        if( (instance = createGestureApi()) == null)
            return false;

        return true;
    }

    public abstract void handleGesture();

    static private GestureSupport createGestureApi()
    {
        GestureSupport retVal = null;

        try
        {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
            // Any failure, including a missing class or a failed cast, is caught and leaves
            // instance null.
            retVal = (GestureSupport) Class.forName("as").newInstance();
        }
        catch (Exception ex)
        {
            System.out.println("No Gesture API");
        }
        return retVal;
    }
}
