package app.main;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
    @BeforeClass
    public static void start()
    {
        Harness.start(false);
    }

    @Test
    public void soundQuestionLeadsToMenuAndRun()
    {
        RoadGameView view = Harness.toRun(Harness.toMenu(true), 1);
        assertTrue(view.state == 401);
    }
}
